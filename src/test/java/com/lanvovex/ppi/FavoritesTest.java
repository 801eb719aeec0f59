/*
 * Checks the favorites grid against rows put straight into the database, the thumbnail size it
 * asks for after each settings choice, the trip to the full-size viewer and back, and the
 * downloads grid. Each test starts from two favorites, p1 and p2, whose medium URLs end in _n and
 * whose originals end in _o. Helpers such as start, serve, waitForImage and next come from
 * TestSupport.
 */
package com.lanvovex.ppi;

import static com.lanvovex.ppi.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;

import com.lanvovex.ppi.activity.DownloadsActivity;
import com.lanvovex.ppi.activity.FavoritesActivity;
import com.lanvovex.ppi.activity.SettingsActivity;
import com.lanvovex.ppi.activity.WallpapersActivity;
import com.lanvovex.ppi.db.DBHelper;
import com.lanvovex.ppi.singleton.AppData;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static final String PICTURES = "http://wallpapers.example/upload/";

    /**
     * The same preferences file that SettingsActivity writes and that WallpapersActivity and the
     * favorites screen share.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("SettingsActivity", 0);

    @Before
    public void addTwoFavorites() throws Exception {
        for (String name : new String[]{"p1", "p2"}) {
            DBHelper.getInstance().getWritableDatabase().execSQL("INSERT INTO favorites (medium, original) VALUES (?, ?)",
                    new Object[]{PICTURES + name + "_n.png", PICTURES + name + "_o.png"});
            // Four sizes per picture (_n, no suffix, _z and _o), so whatever size the grid or the
            // viewer asks for can load.
            for (String size : new String[]{"_n", "", "_z", "_o"}) {
                serve("wallpapers.example/upload/" + name + size + ".png", null);
            }
        }
        // The loader's memory cache sits in a static singleton and may still hold bitmaps from an
        // earlier test; clearing it makes waitForImage see a fresh load.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridView_favorites);
    }

    @Test
    public void favoritesFillTheGridInOrderWithThumbnailsShapedBySettings() throws Exception {
        // The buttons in layout order, with the URL the test expects for p1 at each index: small
        // keeps _n, medium drops the suffix, and large uses _z.
        int[] choices = {R.id.thumbnail_small, R.id.thumbnail_medium, R.id.thumbnail_large};
        String[] thumbnails = {"p1_n.png", "p1.png", "p1_z.png"};
        for (int thumbnail = 0; thumbnail < 3; thumbnail++) {
            // The click goes through the change listener, so the preference reads back as the loop
            // index, for example 2 after the large button.
            start(SettingsActivity.class).findViewById(choices[thumbnail]).performClick();
            assertEquals(thumbnail, preferences.getInt("thumbnail", -1));
            assertEquals(2, grid(start(FavoritesActivity.class)).getAdapter().getCount());
            waitForImage(PICTURES + thumbnails[thumbnail]);
        }
        // The favorites screen copies both columns into AppData in id order. After three starts
        // each list still holds exactly two entries, so a start refills the lists rather than
        // appending to them.
        assertEquals(Arrays.asList(PICTURES + "p1_n.png", PICTURES + "p2_n.png"), AppData.urlM);
        assertEquals(Arrays.asList(PICTURES + "p1_o.png", PICTURES + "p2_o.png"), AppData.urlO);

        // Once the table is emptied, the screen shows its empty text and a grid with no cells.
        DBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM favorites");
        Activity empty = start(FavoritesActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView_favorites).getVisibility());
        assertEquals(0, grid(empty).getAdapter().getCount());
    }

    @Test
    public void aTappedFavoriteOpensInTheViewerAndBackReturnsToItOnce() throws Exception {
        // Built with a controller instead of start so the test can pause, stop, restart and resume
        // this same instance.
        ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
        GridView grid = grid(favorites.get());
        // Taps the image in the second cell; the intent that tap starts is then given to a viewer
        // built by hand.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView2).performClick();
        Intent intent = next();
        favorites.pause().stop();
        WallpapersActivity viewer = Robolectric.buildActivity(WallpapersActivity.class, intent).setup().get();
        // The title and the p2 original show that the tap passed both the list and index 1.
        assertEquals("Favorites", viewer.getSupportActionBar().getTitle());
        waitForImage(PICTURES + "p2_o.png");
        viewer.onBackPressed();

        // Resuming reads the stored position, selects cell 1 and rewrites backPressed. Asserting
        // with a default of true proves the key was written as false rather than removed.
        favorites.restart().resume();
        assertEquals(1, grid.getSelectedItemPosition());
        assertFalse(preferences.getBoolean("backPressed", true));
    }

    @Test
    public void downloadsShowOneCellPerFileOrTheEmptyText() throws Exception {
        // Before any file exists the folder is missing, so the empty text shows.
        assertEquals(View.VISIBLE, start(DownloadsActivity.class).findViewById(R.id.textView_favorites).getVisibility());

        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        folder.mkdirs();
        Files.copy(new File(TestSupport.WEB, "wallpapers.example/upload/p1.png").toPath(), new File(folder, "a.png").toPath());
        Files.copy(new File(TestSupport.WEB, "wallpapers.example/upload/p2.png").toPath(), new File(folder, "b.png").toPath());
        Activity downloads = start(DownloadsActivity.class);
        assertEquals(View.GONE, downloads.findViewById(R.id.textView_favorites).getVisibility());
        assertEquals(2, grid(downloads).getAdapter().getCount());
        // b.png sorts second, and its cell loads through a file URI of its full path.
        waitForImage("file://" + new File(folder, "b.png").getPath());
    }
}
