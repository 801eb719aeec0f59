/*
 * Builds a "more themes" screen from two independent parts: a scrolling strip of Facebook Audience
 * Network native ads and a list of theme images fetched as JSON. loadNativeAd starts both. It asks
 * NativeAdsManager for up to five ads, whose result arrives through onAdsLoaded or onAdError, and
 * when the device is online it runs MyTaskThemes to download the catalog. The task parses the
 * "entertainment" array into arrayOfThemes on the main thread and then calls showThemes, which
 * inflates one image per entry. Tapping an image stores its id in Constant.THEME_ID and opens its
 * theme_url; a shimmer placeholder runs while loading, and a retry label restarts the whole
 * sequence after an ad error.
 */
package com.lanvovex.ppi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lanvovex.ppi.R;
import com.lanvovex.ppi.extra.Extra;
import com.lanvovex.ppi.model.ItemTheme;
import com.lanvovex.ppi.utils.Config;
import com.lanvovex.ppi.utils.Constant;
import com.lanvovex.ppi.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeAppsActivity extends AppCompatActivity implements NativeAdsManager.Listener{

    private LinearLayout mThemeContainer;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Pixel height for each theme image, taken from the slider_height dimension so density scaling
     * is already applied.
     */
    private int mThemeImageSize;
    List<ItemTheme> arrayOfThemes;
    /**
     * Shared by showThemes as a loop variable and by every click handler, so at any moment it
     * simply holds the last entry touched.
     */
    ItemTheme itemTheme;
    private NativeAdsManager manager;
    private TextView mSponsoredText;
    private TextView retryText;
    private ShimmerFrameLayout shimmerFrameLayout;
    private NativeAdScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_apps_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.more_themes);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        options = Extra.imageDisplayOption(this);
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = Extra.imageLoaderConfig(this).build();
            imageLoader.init(config);
        }

        mThemeImageSize = getResources().getDimensionPixelSize(R.dimen.slider_height);

        arrayOfThemes = new ArrayList<>();
        initView();
        loadNativeAd();
    }

    private void loadNativeAd() {

        // The last argument is the number of ads requested; the listener is set before loadAds so
        // that no callback is missed.
        manager = new NativeAdsManager(this, Config.FACEBOOK_NATIVE_ID, 5);
        manager.setListener(this);
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

        // Ads are requested regardless of connectivity, but the theme download only happens when
        // Extra reports a connection; offline, no themes appear and the shimmer is not started
        // here.
        if (Extra.isInternetON()) {
            shimmerFrameLayout.startShimmerAnimation();
            new MyTaskThemes().execute("http://catalog.example/api.php?task=recent_theme");

        }
    }

    private void initView() {

        mSponsoredText = findViewById(R.id.ad_tag);
        mThemeContainer = findViewById(R.id.theme_image_container);
        shimmerFrameLayout = findViewById(R.id.shimmer);
        retryText = findViewById(R.id.retry);
        // A retry restarts the shimmer, hides the label and reruns loadNativeAd, which repeats
        // both the ad request and the theme download.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shimmerFrameLayout.startShimmerAnimation();
                retryText.setVisibility(View.GONE);
                loadNativeAd();
            }
        });
    }

    @Override
    public void onAdsLoaded() {
        // Any successful ad load ends the loading placeholder, even while the theme download is
        // still running.
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);

        try {

            // The previous strip is removed first so that a retry that loads again does not stack
            // a second ad strip in the container.
            if (scrollView != null) {
                LinearLayout nativeAdScrollView = findViewById(R.id.native_scroll_ad);
                nativeAdScrollView.removeView(scrollView);
            }
            // HEIGHT_400 selects one of the SDK's fixed native ad template heights.
            scrollView = new NativeAdScrollView(this, manager, NativeAdView.Type.HEIGHT_400);
            LinearLayout nativeAdScrollView = findViewById(R.id.native_scroll_ad);
            nativeAdScrollView.addView(scrollView);
        } catch (NullPointerException e) {
        }
    }
    @Override
    public void onAdError(AdError adError) {
        // The shimmer stops animating but stays visible; the retry label is shown so the user can
        // start over.
        shimmerFrameLayout.stopShimmerAnimation();
        retryText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // Home is consumed here; other items fall back to the default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class MyTaskThemes extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; params[0] is the catalog URL, and whatever JsonUtils
            // returns goes straight to onPostExecute.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null or empty response leaves both the list and the image container unchanged.
            if (s != null && s.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    // The themes must sit under the key "entertainment", and each element needs
                    // id, theme_url, theme_image and view; a missing key throws JSONException.
                    JSONArray jsonArray = mainJson.getJSONArray("entertainment");

                    // A retry reloads the whole list, so drop the previous entries
                    arrayOfThemes.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemTheme objItem = new ItemTheme();
                        objItem.setThemeId(objJson.getString("id"));
                        objItem.setThemeUrl(objJson.getString("theme_url"));
                        objItem.setThemeImage(objJson.getString("theme_image"));
                        objItem.setThemeView(objJson.getString("view"));

                        arrayOfThemes.add(objItem);
                    }


                } catch (JSONException e) {
                    // After a parse error, entries added before the failing element stay in the
                    // list and showThemes still draws them; if the top-level object fails to
                    // parse, the previous list is kept.
                    e.printStackTrace();
                }

                showThemes();
            }

        }

    }

    public void showThemes() {

        View mThemeItem;
        // Clearing first means repeated downloads replace the images rather than append to them.
        mThemeContainer.removeAllViews();

        for (int i = 0; i < arrayOfThemes.size(); i++) {

            // Inflated with a null parent, so the layout params are set explicitly below: full
            // width and mThemeImageSize pixels high.
            mThemeItem = getLayoutInflater().inflate(R.layout.home_grid_view, null);
            ImageView imgThumb =  mThemeItem.findViewById(R.id.img_subcategory);
            // The view id is set to the list index so the click handler can find its entry;
            // itemTheme is overwritten on every pass.
            imgThumb.setId(i);
            imgThumb.setScaleType(ImageView.ScaleType.FIT_XY);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mThemeImageSize);
            imgThumb.setLayoutParams(params);
            mThemeContainer.addView(mThemeItem);

            itemTheme = arrayOfThemes.get(i);

            // The path is the upload folder plus theme_image with spaces encoded, so "blue
            // sky.jpg" becomes "upload/blue%20sky.jpg"; only spaces are escaped.
            imageLoader.displayImage("http://catalog.example/upload/"
                    + itemTheme.getThemeImage().replace(" ", "%20"), imgThumb, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });


            imgThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looks the entry up by the view id set above rather than by i, since a
                    // non-final loop variable cannot be captured by the anonymous class.
                    itemTheme = arrayOfThemes.get(imgThumb.getId());

                    // Stored in a shared static field before leaving the screen, so other code can
                    // read which theme was chosen.
                    Constant.THEME_ID = itemTheme.getThemeId();
                    String mUrl = itemTheme.getThemeUrl();

                    // Opens theme_url with whichever app handles it; if none can, the tap does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                    } catch (ActivityNotFoundException ignored) {
                    }

                }
            });

        }
    }
}
