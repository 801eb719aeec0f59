/*
 * Shows the home fragment over the whole window as the app's first screen.
 */
package com.lanvovex.ppi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvovex.ppi.fragment.FragmentHome;

/**
 * The launcher: shows the home screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment manager has already restored FragmentHome, and
        // replacing it here would throw that restored instance away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentHome()).commit();
        }
    }
}
