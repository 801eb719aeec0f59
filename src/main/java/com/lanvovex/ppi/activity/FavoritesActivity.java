/*
 * Shows the user's saved favorite pictures in a grid and opens the wallpaper viewer when one is
 * tapped. onCreate and onResume both read two lists from DBHelper, one of medium URLs and one of
 * original URLs. They copy these into the shared AppData.urlM and AppData.urlO lists and pair them
 * by index into PictureModel objects in arrayListSend, the list handed to WallpapersActivity. The
 * inner adapter draws one cell per medium URL in arrayList and picks a thumbnail variant from the
 * stored "thumbnail" setting. onResume also restores the grid's scroll position once when a saved
 * back-press flag is set, then clears that flag.
 */
package com.lanvovex.ppi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvovex.ppi.R;
import com.lanvovex.ppi.db.DBHelper;
import com.lanvovex.ppi.extra.Extra;
import com.lanvovex.ppi.model.PictureModel;
import com.lanvovex.ppi.singleton.AppData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class FavoritesActivity extends AppCompatActivity {

    private GridView gridView;
    /**
     * Thumbnail setting read from preferences in onCreate: 0 keeps the stored URL, 1 strips "_n",
     * and any other value swaps "_n" for "_z" (see getView).
     */
    private int thumbnail;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    /**
     * Medium-size URLs behind the grid; getCount and getView both read it, so it alone decides how
     * many cells appear.
     */
    private ArrayList<String> arrayList;
    private MyAdapter adapter;
    /**
     * Medium/original pairs sent to WallpapersActivity; entry i matches grid cell i, so it has to
     * be rebuilt whenever arrayList is.
     */
    private ArrayList<PictureModel> arrayListSend = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        adapter = new MyAdapter();

        Toolbar toolbar = findViewById(R.id.toolbar_favorites);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.favorites);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        displayImageOptions = Extra.imageDisplayOption(this);
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is configured only the first time any
        // screen reaches this point.
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration imageLoaderConfiguration = Extra.imageLoaderConfig(this).build();
            imageLoader.init(imageLoaderConfiguration);
        }

        // Clearing first keeps the shared lists from piling up entries from earlier visits.
        AppData.urlO.clear();
        AppData.urlM.clear();

        arrayList = DBHelper.getInstance().getAllFavoriteItems();
        ArrayList<String> arrayListO = DBHelper.getInstance().getAllFavoriteOriginal();

        AppData.urlM.addAll(arrayList);
        AppData.urlO.addAll(arrayListO);

        // Pairs entries by index, so the originals list needs at least as many entries as
        // arrayList or get(i) throws.
        for (int i = 0; i < arrayList.size(); i++) {
            PictureModel pictureModel = new PictureModel(Parcel.obtain());
            pictureModel.picMedium = AppData.urlM.get(i);
            pictureModel.picOriginal = AppData.urlO.get(i);
            arrayListSend.add(pictureModel);
        }

        // With no favorites the message view is revealed, and the grid is still attached with zero
        // cells.
        if (DBHelper.getInstance().getAllFavoriteItems().isEmpty()) {
            dbIsEmpty();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("SettingsActivity", 0); // 0 is private mode

        // Defaults to 1 (strip "_n") when the setting was never saved.
        thumbnail = sharedPreferences.getInt("thumbnail", 1);

        gridView = findViewById(R.id.gridView_favorites);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.invalidate();
    }

    private void dbIsEmpty() {
        TextView textView = findViewById(R.id.textView_favorites);
        textView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onResume() {

        super.onResume();
        // Emptied first so that, if the database now has no favorites, the grid shows no cells;
        // otherwise arrayList is replaced by a fresh query.
        arrayList.clear();
        if (!DBHelper.getInstance().getAllFavoriteItems().isEmpty()) {

            arrayList = DBHelper.getInstance().getAllFavoriteItems();
            ArrayList<String> arrayListO = DBHelper.getInstance().getAllFavoriteOriginal();
            AppData.urlO.clear();
            AppData.urlM.clear();
            AppData.urlM.addAll(arrayList);
            AppData.urlO.addAll(arrayListO);
            // Rebuilt together with arrayList so tapped positions still line up with the pairs
            // passed on.
            arrayListSend.clear();

            for (int count = 0; count < arrayList.size(); count++) {
                PictureModel pictureModel = new PictureModel(Parcel.obtain());
                pictureModel.picMedium = AppData.urlM.get(count);
                pictureModel.picOriginal = AppData.urlO.get(count);
                arrayListSend.add(pictureModel);
            }

        } else {
            dbIsEmpty();
        }
        gridView.invalidate();
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        SharedPreferences sharedPreferences = getSharedPreferences("SettingsActivity", 0); // 0 is private mode
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean backPressed = sharedPreferences.getBoolean("backPressed", false);

        // The scroll position is restored only when the flag is set; both keys are then reset, so
        // the next resume starts at the top unless the flag is set again.
        if (backPressed) {
            int position = sharedPreferences.getInt("listViewPosition", 0);
            gridView.setSelection(position);
        }
        editor.putInt("listViewPosition", 0);
        editor.putBoolean("backPressed", false);
        editor.apply();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide animation applied after finishing, the same pair used when the viewer is opened.
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyViewHolder mViewHolder;
            // Recycles cells: a view is inflated and its holder stored as the tag only when the
            // grid has no view to reuse.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.single_row_pictures, null);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            String strUrl = arrayList.get(position);
            String thumbUrl;


            // Example with "a_n.jpg": setting 0 loads "a_n.jpg", 1 loads "a.jpg", 2 loads
            // "a_z.jpg"; replace changes every "_n" in the URL, not only a suffix.
            if (thumbnail == 0) {

                thumbUrl = strUrl;

            } else if (thumbnail == 1) {

                thumbUrl = strUrl.replace("_n", "");

            } else {
                thumbUrl = strUrl.replace("_n", "_z");

            }

            // The favorite marker in the shared row layout is hidden, since every cell on this
            // screen is already a favorite.
            mViewHolder.textFav.setVisibility(View.GONE);

            imageLoader.displayImage(thumbUrl, mViewHolder.imageView, displayImageOptions);

            // A new listener is set on each bind so that a recycled cell opens its current
            // position, not the one it was first built for.
            mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), WallpapersActivity.class);
                    // position indexes into arrayListSend, which is built in the same order as
                    // arrayList.
                    intent.putExtra("position", position);
                    intent.putExtra("title", getSupportActionBar().getTitle());
                    intent.putParcelableArrayListExtra("arrayList", arrayListSend);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                }
            });

            return convertView;
        }

        /**
         * Caches the two child views of a cell so rebinding skips findViewById.
         */
        class MyViewHolder {

            ImageView imageView;
            TextView textFav;

            MyViewHolder(View convertView) {

                imageView =  convertView.findViewById(R.id.imageView2);
                textFav = convertView.findViewById(R.id.text_fav);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so views inflated by this activity pass through its
        // installed interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
