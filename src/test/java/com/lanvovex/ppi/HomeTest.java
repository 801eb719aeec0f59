/*
 * Covers the home screen: the image slider built from a served feed, the tabs that open each
 * screen, the rate dialog, the icon-pack banner with its web fallback, and the native ad row with
 * its offline retry. Each test reads the intent a tap started through next and checks its target
 * class or its data.
 */
package com.lanvovex.ppi;

import static com.lanvovex.ppi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.lanvovex.ppi.activity.DownloadsActivity;
import com.lanvovex.ppi.activity.FavoritesActivity;
import com.lanvovex.ppi.activity.FreeAppsActivity;
import com.lanvovex.ppi.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Serves the slider feed, starts the home activity and polls until the slider has a current
     * slide, so that callers' assertions see the slides already built.
     */
    private static SliderLayout sliderWithFeed(String entries) throws Exception {
        serve("wallpapers.example/api.php?slider", "{\"entertainment\":[" + entries + "]}");
        SliderLayout slider = start(MainActivity.class).findViewById(R.id.slider);
        // The slider divides by its slide count until the feed has given it slides.
        waitFor(() -> {
            try {
                return slider.getCurrentSlider() != null;
            } catch (ArithmeticException noSlidesYet) {
                return false;
            }
        });
        return slider;
    }

    @Test
    public void sliderShowsOneSlidePerEntryAndOpensItsLink() throws Exception {
        SliderLayout slider = sliderWithFeed("{\"name\":\"Sea\",\"image\":\"sea view.jpg\",\"link\":\"http://x.example/sea\"},"
                + "{\"name\":\"Hill\",\"image\":\"hill.jpg\",\"link\":\"http://x.example/hill\"}");
        // Two entries give exactly two slides: index 1 is the second entry, and index 2 throws.
        slider.setCurrentPosition(1);
        assertEquals("Hill", slider.getCurrentSlider().getDescription());
        assertThrows(IllegalStateException.class, () -> slider.setCurrentPosition(2));
        slider.setCurrentPosition(0);
        BaseSliderView slide = slider.getCurrentSlider();
        // The slide's image URL is the upload path plus the entry's image name, with the space
        // escaped as %20.
        assertEquals("http://wallpapers.example/upload/sea%20view.jpg", slide.getUrl());

        // A tap on the slide starts a view intent for that entry's link.
        slide.getView().performClick();
        assertEquals("http://x.example/sea", next().getDataString());

        // No app handles the link: the tap opens nothing and the app stays up.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        slide.getView().performClick();
        assertNull(next());
    }

    @Test
    public void anEntryMissingAKeyKeepsTheEntriesBeforeIt() throws Exception {
        // The second entry has no "link". The first slide survives and index 1 throws, so parsing
        // stops at the bad entry without dropping the ones before it.
        SliderLayout slider = sliderWithFeed("{\"name\":\"Sea\",\"image\":\"sea.jpg\",\"link\":\"l\"},{\"name\":\"Hill\",\"image\":\"hill.jpg\"}");
        assertEquals("Sea", slider.getCurrentSlider().getDescription());
        assertThrows(IllegalStateException.class, () -> slider.setCurrentPosition(1));
    }

    @Test
    public void tabsOpenTheirScreens() {
        Activity home = start(MainActivity.class);
        // Each tab and the screen it opens are paired by index.
        int[] tabs = {R.id.f_tab_free_apps_layout, R.id.f_tab_settings_layout, R.id.f_tab_favorite_layout, R.id.f_tab_downloads_layout};
        Class<?>[] screens = {FreeAppsActivity.class, SettingsActivity.class, FavoritesActivity.class, DownloadsActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void rateDialogsRateButtonOpensTheStorePage() {
        start(MainActivity.class).findViewById(R.id.f_tab_rate_layout).performClick();
        // Lets the dialog's posted show run before its views are searched.
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        // Takes the last view whose text contains "Rate", as StartApp's tap does; the test expects
        // that view to be the button.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "Rate", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        // The rate link points at the store entry for this app's own package.
        assertEquals("market://details?id=com.lanvovex.ppi", next().getDataString());
    }

    @Test
    public void iconPackBannerOpensTheMarketOrElseTheWebPage() {
        Activity home = start(MainActivity.class);
        home.findViewById(R.id.f_tab_menu_layout2).performClick();
        // By default Robolectric doesn't check that an intent resolves, so the first tap's market
        // link counts as started.
        assertEquals("market://details?id=com.lanvovex.iconpack", next().getDataString());

        // Only a browser is there: the market link fails and the http page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lanvovex.iconpack"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // Registers the browser as the only handler of the web page link, so that intent is the
        // only one that resolves.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        home.findViewById(R.id.f_tab_menu_layout2).performClick();
        assertEquals(web.getDataString(), next().getDataString());
    }

    @Test
    public void adsFillTheAdRowAndOfflineRetryLoadsAgain() {
        Activity home = start(MainActivity.class);
        // On a normal start one ad fills the row and the loading shimmer is hidden.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.native_scroll_ad)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.shimmer).getVisibility());

        setOnline(false);
        // A fresh start while offline fails the ad load and shows the retry view.
        home = start(MainActivity.class);
        View retry = home.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        setOnline(true);
        retry.performClick();
        // Runs the retried load, which is posted to the main looper, before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.native_scroll_ad)).getChildCount());
    }
}
