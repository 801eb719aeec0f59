/*
 * Builds the home screen: it wires a row of menu tiles to other activities, a store link and a
 * rating dialog, shows a strip of native ads, and fills an image carousel from a JSON feed.
 * onCreateView runs initView, which binds the shimmer placeholder and retry label; onViewCreated
 * relies on both when it starts the ad request and, only when online, the background feed
 * download. Ad results come back through onAdsLoaded or onAdError. The feed comes back through
 * MyTaskFeatured.onPostExecute, which appends items to arrayofSlider. setAdapterToFeatured then
 * turns every entry into a slide whose tap opens the stored link.
 */
package com.lanvovex.ppi.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.androidsx.rateme.RateMeDialog;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lanvovex.ppi.R;
import com.lanvovex.ppi.activity.DownloadsActivity;
import com.lanvovex.ppi.activity.FavoritesActivity;
import com.lanvovex.ppi.activity.FreeAppsActivity;
import com.lanvovex.ppi.activity.SettingsActivity;
import com.lanvovex.ppi.extra.Extra;
import com.lanvovex.ppi.model.ItemSlider;
import com.lanvovex.ppi.utils.Config;
import com.lanvovex.ppi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements BaseSliderView.OnSliderClickListener, NativeAdsManager.Listener {

    /**
     * Carousel that setAdapterToFeatured fills with one slide per entry in arrayofSlider.
     */
    private SliderLayout mSlider;
    /**
     * Only the loop in setAdapterToFeatured writes this; it holds the entry being turned into a
     * slide.
     */
    ItemSlider itemSlider;
    /**
     * Created empty in initView, appended in feed order by onPostExecute, and read by
     * setAdapterToFeatured; the shown code never clears it.
     */
    List<ItemSlider> arrayofSlider;
    private String mThemeName;
    /**
     * Lives from onViewCreated to onDestroy; the retry label reuses it to request ads again.
     */
    private NativeAdsManager manager;
    /**
     * Kept so onAdsLoaded can remove the previous strip before adding a new one, so a retry
     * replaces the ads instead of stacking a second strip.
     */
    private NativeAdScrollView scrollView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private TextView retryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Must run before onViewCreated, because that method and the ad callbacks use
        // shimmerFrameLayout, retryText and arrayofSlider, which are set only here.
        initView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks for up to 5 ads, and this fragment receives the success and error callbacks.
        manager = new NativeAdsManager(getActivity(), Config.FACEBOOK_NATIVE_ID, 5);
        manager.setListener(this);

        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

        // Ads are requested whether or not the device is online, but the feed is fetched and the
        // shimmer started only when it is.
        if (Extra.isInternetON()) {
            shimmerFrameLayout.startShimmerAnimation();
            new MyTaskFeatured().execute("http://wallpapers.example/api.php?slider");
        }
    }

    @Override
    public void onAdsLoaded() {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        // The callback can arrive after the view is gone, so getView() may be null; the
        // NullPointerException is swallowed and the ads are simply not shown.
        try {
            if (scrollView != null) {
                ((LinearLayout) getView().findViewById(R.id.native_scroll_ad)).removeView(scrollView);
            }
            scrollView = new NativeAdScrollView(getActivity(), manager, NativeAdView.Type.HEIGHT_400);
            ((LinearLayout) getView().findViewById(R.id.native_scroll_ad)).addView(scrollView);
        } catch (NullPointerException ignored) {
        }



    }

    @Override
    public void onAdError(AdError adError) {
        // The placeholder stays visible but frozen, and the retry label is shown; tapping it
        // starts a new request.
        shimmerFrameLayout.stopShimmerAnimation();
        retryText.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        mSlider = view.findViewById(R.id.slider);
        // A fresh list is made each time the view is built, so slides from an earlier view are not
        // reused.
        arrayofSlider = new ArrayList<ItemSlider>();

        final RelativeLayout mainLayout = view.findViewById(R.id.f_tab_menu_layout2);
        final LinearLayout imageButtonFreeApps = view.findViewById(R.id.f_tab_free_apps_layout);
        final LinearLayout imageButtonRate = view.findViewById(R.id.f_tab_rate_layout);
        final LinearLayout imageButtonSettings = view.findViewById(R.id.f_tab_settings_layout);
        final LinearLayout imageButtonFavorites = view.findViewById(R.id.f_tab_favorite_layout);
        final LinearLayout imageButtonDownloads = view.findViewById(R.id.f_tab_downloads_layout);

        final Animation animationButton;
        // One animation instance is shared by all five tiles; each tile plays it on itself before
        // acting.
        animationButton = AnimationUtils.loadAnimation(getActivity(), R.anim.button_scale_midiasesc_tab);

        imageButtonFreeApps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                imageButtonFreeApps.startAnimation(animationButton);

                Intent intent = new Intent(getActivity(), FreeAppsActivity.class);
                startActivity(intent);
                // The transition is overridden right after startActivity so that it applies to
                // this launch.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        imageButtonRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                imageButtonRate.startAnimation(animationButton);

                // The rate tile opens a dialog in place instead of starting an activity.
                showCustomRateMeDialog();

            }
        });

        imageButtonSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                imageButtonSettings.startAnimation(animationButton);

                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        imageButtonFavorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                imageButtonFavorites.startAnimation(animationButton);

                Intent intent = new Intent(getActivity(), FavoritesActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        imageButtonDownloads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                imageButtonDownloads.startAnimation(animationButton);

                Intent intent = new Intent(getActivity(), DownloadsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        // Tries the store app's scheme first; if no app can handle it, ActivityNotFoundException
        // switches to the web listing for the same package.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanvovex.iconpack"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lanvovex.iconpack"));
                    startActivity(intent);
                }
            }
        });

        shimmerFrameLayout = view.findViewById(R.id.shimmer);
        retryText = view.findViewById(R.id.retry);

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the label and restarts the shimmer, then waits for onAdsLoaded or
                // onAdError again. This call passes no media cache flag, unlike the first request.
                manager.loadAds();
                shimmerFrameLayout.startShimmerAnimation();
                retryText.setVisibility(View.GONE);
            }
        });

    }

    private void showCustomRateMeDialog() {
        // The dialog is keyed on this app's package name and title and is styled from colour
        // resources, with feedback by email and a share button turned on.
        final RateMeDialog rateMeDialog = new RateMeDialog.Builder(getActivity().getPackageName(), getString(R.string.app_name))
                .setHeaderBackgroundColor(getResources().getColor(R.color.btn_bg))
                .setBodyBackgroundColor(getResources().getColor(R.color.btn_bg))
                .setBodyTextColor(getResources().getColor(R.color.applying_white))
                .enableFeedbackByEmail("support@example.com")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setRateButtonBackgroundColor(getResources().getColor(R.color.colorAccentDarkTheme))
                .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.main_bg))
                .build();
        // Shown through the activity's platform fragment manager, not this fragment's child
        // manager.
        rateMeDialog.show(getActivity().getFragmentManager(), "custom-dialog");
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // The link was stored under the key "extra" by setAdapterToFeatured. The intent is marked
        // browsable, and its component and selector are cleared, so it resolves only by action and
        // data. If no handler exists, the tap does nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getBundle().getString("extra")));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Scales the bitmap to cover the screen while keeping its aspect ratio, then cuts the centred
     * screen-sized area. For a 1000x500 image (ratio 2.0) on a 1080x1920 screen (ratio 0.5625),
     * the else branch gives 3840x1920, gapX is 1380 and gapY is 0. For a 500x1000 image (ratio
     * 0.5) on that screen, the first branch gives 1080x2160, with gapY 120.
     */
    private Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap) {
        int bitmapNewWidth, bitmapNewHeight;
        float scaleHeightValue;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        try {
            Log.i("TAG", "bitmap_width " + bitmapWidth);
            Log.i("TAG", "bitmap_height " + bitmapHeight);

            float bitmapRatio = (float) bitmapWidth/bitmapHeight;
            float screenRatio = (float) screenWidth/screenHeight;

            Log.i("TAG", "bitmap_ratio "+bitmapRatio);
            Log.i("TAG", "screen_ratio "+screenRatio);


            // A screen wider in ratio than the image fixes the width and lets the height overflow;
            // otherwise the height is fixed and the width overflows, so the scaled image always
            // covers both screen sides.
            if (screenRatio > bitmapRatio) {
                scaleHeightValue = screenWidth / bitmapRatio;
                bitmapNewHeight = (int)scaleHeightValue;
                bitmapNewWidth = screenWidth;
            } else {
                scaleHeightValue = screenHeight * bitmapRatio;
                bitmapNewWidth = (int)scaleHeightValue;
                bitmapNewHeight = screenHeight;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, bitmapNewWidth, bitmapNewHeight, true);

        } catch (Exception e) {
            // On a scaling failure the message is toasted and the unscaled bitmap is returned.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return bitmap;
        }

        try {

            Log.i("TAG", "screenWidth " + screenWidth);
            Log.i("TAG", "screenHeight " + screenHeight);
            Log.i("TAG", "bitmapNewWidth " + bitmapNewWidth);
            Log.i("TAG", "bitmapNewHeight " + bitmapNewHeight);

            // Half of each overflow centres the crop; the axis that matches the screen exactly
            // gets a gap of 0.
            int bitmapGapX = (int)((float)(bitmapNewWidth - screenWidth) /2);
            int bitmapGapY = (int)((float)(bitmapNewHeight - screenHeight) /2);

            Log.i("TAG", "bitmapGapX " + bitmapGapX);
            Log.i("TAG", "bitmapGapY " + bitmapGapY);

            bitmap = Bitmap.createBitmap(bitmap, bitmapGapX, bitmapGapY, screenWidth, screenHeight);
        } catch (Exception e) {
            // On a crop failure the message is toasted and the scaled but uncropped bitmap is
            // returned.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return bitmap;
        }

        return bitmap;
    }

    /**
     * Runs on the main thread after the feed is parsed. It adds a slide for every entry, then sets
     * the indicator and animation even when the list is empty.
     */
    public void setAdapterToFeatured(){
        for(int j = 0; j< arrayofSlider.size(); j++){
            itemSlider = arrayofSlider.get(j);
            TextSliderView textSliderView = new TextSliderView(getActivity());
            // Only spaces are escaped, so an image value of "my pic.jpg" becomes "my%20pic.jpg";
            // other characters are passed unchanged.
            String imageUrl = "http://wallpapers.example/upload/"+itemSlider.getImage().replace(" ", "%20");
            // bundle() attaches a new Bundle and getBundle() returns that same one, so the link
            // lands where onSliderClick reads it.
            textSliderView
                    .description(itemSlider.getName())
                    .image(imageUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .bundle(new Bundle())
                    .getBundle()
                    .putString("extra", itemSlider.getLink());

            textSliderView.setOnSliderClickListener(this);
            mSlider.addSlider(textSliderView);
        }
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
    }

    /**
     * An inner class, so onPostExecute can reach arrayofSlider and setAdapterToFeatured directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class MyTaskFeatured extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, with params[0] being the single URL passed to execute.
            return JsonUtils.getJSONString(params[0]);


        }

        //Update the UI
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply leaves the carousel empty, and setAdapterToFeatured is not
            // called.
            if (result == null || result.length() == 0) {
                return;
            }

            try {

                JSONObject parentObject = new JSONObject(result);
                // Expects an object holding an array under "entertainment", each entry needing
                // "name", "image" and "link". A missing key throws, and entries parsed before the
                // failure stay in the list.
                JSONArray parentArrayNews = parentObject.getJSONArray("entertainment");
                for (int i = 0; i < parentArrayNews.length(); i++) {
                    JSONObject finalObject = parentArrayNews.getJSONObject(i);
                    ItemSlider objItem = new ItemSlider();
                    objItem.setName(finalObject.getString("name"));
                    objItem.setImage(finalObject.getString("image"));
                    objItem.setLink(finalObject.getString("link"));
                    arrayofSlider.add(objItem);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached after a JSONException too, so any entries parsed before the error still
            // become slides.
            setAdapterToFeatured();
        }
    }

    @Override
    public void onDestroy() {

        // Remember to unregister the listener
        manager.setListener(null);
        // Dropping the manager ends its use here; only the constructor path in onViewCreated
        // creates another.
        manager = null;
        super.onDestroy();
    }
}
