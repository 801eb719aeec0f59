/*
 * Drives the themes screen from a served feed. It checks one row per entry, image URLs with their
 * spaces escaped, a tap that records the theme id and opens its link, and the retry path when
 * offline.
 */
package com.lanvovex.ppi;

import static com.lanvovex.ppi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.lanvovex.ppi.activity.FreeAppsActivity;
import com.lanvovex.ppi.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FreeAppsTest {

    /**
     * Builds a feed whose entries get ids 0, 1 and so on in argument order, each with a link
     * ending in its id and the given image name, all wrapped under "entertainment".
     */
    private static void serveThemes(String... images) throws Exception {
        StringBuilder feed = new StringBuilder();
        for (int id = 0; id < images.length; id++) {
            feed.append(id == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"theme_url\":\"http://t.example/")
                    .append(id).append("\",\"theme_image\":\"").append(images[id]).append("\",\"view\":\"3\"}");
        }
        serve("catalog.example/api.php?task=recent_theme", "{\"entertainment\":[" + feed + "]}");
    }

    @Test
    public void themesShowAsImageRowsAndATapOpensTheTheme() throws Exception {
        serveThemes("blue sky.png", "rain.png");
        serve("catalog.example/upload/blue sky.png", null);
        serve("catalog.example/upload/rain.png", null);
        FreeAppsActivity screen = start(FreeAppsActivity.class);
        assertEquals(screen.getString(R.string.more_themes), screen.getSupportActionBar().getTitle());
        ViewGroup rows = screen.findViewById(R.id.theme_image_container);
        waitFor(() -> rows.getChildCount() == 2);
        // The space in "blue sky.png" must reach the server as %20.
        waitForImage("http://catalog.example/upload/blue%20sky.png");
        waitForImage("http://catalog.example/upload/rain.png");

        // View id 1 is looked up inside the second row, whose entry has the id "1".
        rows.getChildAt(1).findViewById(1).performClick();
        assertEquals("1", Constant.THEME_ID);
        assertEquals("http://t.example/1", next().getDataString());

        // No app handles the link: the tap opens nothing and the app stays up.
        shadowOf(screen.getApplication()).checkActivities(true);
        rows.getChildAt(1).findViewById(1).performClick();
        assertNull(next());
    }

    @Test
    public void offlineShowsRetryWhichReloadsAdsAndReplacesTheRows() throws Exception {
        serveThemes("a.png");
        FreeAppsActivity screen = start(FreeAppsActivity.class);
        ViewGroup rows = screen.findViewById(R.id.theme_image_container);
        View retry = screen.findViewById(R.id.retry);
        waitFor(() -> rows.getChildCount() == 1);

        // Offline, a reload fetches no feed, and the ad error shows the retry text.
        setOnline(false);
        serveThemes("a.png", "b.png");
        retry.performClick();
        // A short real sleep lets any background fetch finish before the looper runs its posted
        // results. A reload that wrongly went ahead would then show up as a second row.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(1, rows.getChildCount());

        setOnline(true);
        retry.performClick();
        // Two rows rather than three means a reload replaces the rows, and the ad row again holds
        // exactly one ad.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.native_scroll_ad)).getChildCount());
    }
}
