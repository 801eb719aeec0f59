/*
 * Shows a radio group of thumbnail sizes, checks the one stored under "thumbnail", and writes the
 * index of each newly checked button back to the same preferences file. The stored value is the
 * button's position in the group, not its view id. The order of the buttons in the layout
 * therefore decides what 0, 1 and 2 mean.
 */
package com.lanvovex.ppi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvovex.ppi.R;

/**
 * Chooses the thumbnail size that FavoritesActivity asks for: 0 small, 1 medium, 2 large.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The file FavoritesActivity reads; getPreferences(0) would name it "activity.SettingsActivity".
        final SharedPreferences sharedPreferences = getSharedPreferences("SettingsActivity", 0);
        RadioGroup radioGroup = findViewById(R.id.thumbnail_group);
        // With nothing stored, the second button (index 1) is checked.
        radioGroup.check(radioGroup.getChildAt(sharedPreferences.getInt("thumbnail", 1)).getId());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id back into a position, so tapping the third button stores 2.
                // apply writes in the background without blocking the click.
                int thumbnail = group.indexOfChild(group.findViewById(checkedId));
                sharedPreferences.edit().putInt("thumbnail", thumbnail).apply();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
