/*
 * Opens the full-size picture chosen from a list passed in the intent. When the user leaves by
 * back or the up arrow, it records which entry was shown. The intent carries the toolbar title,
 * the PictureModel list under "arrayList" and the chosen index under "position". The back handler
 * stores that index in the shared settings file for the screen below.
 */
package com.lanvovex.ppi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvovex.ppi.R;
import com.lanvovex.ppi.extra.Extra;
import com.lanvovex.ppi.model.PictureModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the original picture at "position" of "arrayList".
 */
public class WallpapersActivity extends AppCompatActivity {

    /**
     * Kept from the intent so that onBackPressed can report it long after onCreate.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getCharSequenceExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Without a "position" extra the first picture is shown; the list must be present and must
        // hold that index.
        position = getIntent().getIntExtra("position", 0);
        ArrayList<PictureModel> pictures = getIntent().getParcelableArrayListExtra("arrayList");
        ImageView imageView = findViewById(R.id.wallpaper);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(Extra.imageLoaderConfig(this).build());
        }
        // Loads picOriginal rather than picMedium, with in-memory caching switched on.
        imageLoader.displayImage(pictures.get(position).picOriginal, imageView, Extra.imageDisplayOption(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it saves the position too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // FavoritesActivity reads these once on resume to scroll back to this picture.
        SharedPreferences.Editor editor = getSharedPreferences("SettingsActivity", 0).edit();
        editor.putInt("listViewPosition", position);
        editor.putBoolean("backPressed", true);
        editor.apply();
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
