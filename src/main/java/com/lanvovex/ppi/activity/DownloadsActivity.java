/*
 * Lists the files in the app-private downloads folder in sorted name order and loads each one as a
 * thumbnail through the shared ImageLoader. It reuses the favorites layout and only swaps the
 * toolbar title and the empty text. The grid adapter puts each file name in the cell's text view
 * and the picture in its image view.
 */
package com.lanvovex.ppi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvovex.ppi.R;
import com.lanvovex.ppi.extra.Extra;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the downloaded wallpapers, the files of the app's "downloads" folder, as a grid.
 */
public class DownloadsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        Toolbar toolbar = findViewById(R.id.toolbar_favorites);
        toolbar.setTitle(R.string.downloads);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is process-wide and another screen may have configured it first, so it is
        // configured here only once.
        if (!imageLoader.isInited()) {
            imageLoader.init(Extra.imageLoaderConfig(this).build());
        }

        final File folder = new File(getFilesDir(), "downloads");
        String[] names = folder.list();
        // list() returns null while the folder doesn't exist yet, as before any download. An empty
        // array stands in then, so sort and the adapter get a non-null list, and the empty text is
        // shown.
        if (names == null || names.length == 0) {
            names = new String[0];
            TextView textView = findViewById(R.id.textView_favorites);
            textView.setText(R.string.no_downloads);
            textView.setVisibility(View.VISIBLE);
        }
        // Names sort as plain strings, so "b.png" follows "a.png", and "10.png" comes before
        // "2.png".
        Arrays.sort(names);

        GridView gridView = findViewById(R.id.gridView_favorites);
        gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.single_row_pictures, R.id.text_fav, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = super.getView(position, convertView, parent);
                // Builds a file URI from the folder and the cell's name so the loader reads the
                // local file; this runs on every getView, including calls with a recycled cell.
                imageLoader.displayImage(Uri.fromFile(new File(folder, getItem(position))).toString(), (ImageView) cell.findViewById(R.id.imageView2));
                return cell;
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
