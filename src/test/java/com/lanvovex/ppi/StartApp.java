/*
 * Runs the app under Robolectric on a 360 by 640 dp screen and saves a PNG after each tap in the
 * comma-separated "taps" system property. Setup adds two favorites and two downloaded files, then
 * pushes the home activity onto a stack of controllers. tap drives that stack, and save renders
 * the top screen, or a showing dialog, to a numbered file.
 */
package com.lanvovex.ppi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lanvovex.ppi.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;

import webstub.WebStub;

/** The README's start, not a test: the app under Robolectric, its host here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The top of the stack is the visible activity: a tap that opens a new activity pushes it, and
     * "back" pops it.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // Starts WebStub with the stubs/web folder before any screen asks for a feed or an image.
        WebStub.start(new File("stubs/web"));
        File downloads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        downloads.mkdirs();
        for (int i = 1; i <= 2; i++) {
            String picture = "http://wallpapers.example/upload/fav" + i;
            DBHelper.getInstance().getWritableDatabase().execSQL("INSERT INTO favorites (medium, original) VALUES (?, ?)",
                    new Object[]{picture + "_n.png", picture + "_z.png"});
            Files.copy(new File("stubs/web/wallpapers.example/upload/fav" + i + ".png").toPath(), new File(downloads, i + ".png").toPath());
        }
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        // A leading comma puts an empty entry at index 0 that is saved but never tapped; for
        // example, taps "a,back" give ["", "a", "back"] and screens 0, 1 and 2.
        String[] taps = ("," + System.getProperty("taps", "")).split(",");
        for (int n = 0; n < taps.length; n++) {
            if (n > 0) {
                tap(taps[n]);
            }
            save(n);
        }
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private void tap(String what) throws Exception {
        Activity activity = screens.peek().get();
        // "back" runs the activity's own back handling, such as WallpapersActivity saving its
        // position, then destroys that activity and restarts and resumes the one below it.
        if (what.equals("back")) {
            activity.onBackPressed();
            screens.pop().pause().stop().destroy();
            screens.peek().restart().resume();
            return;
        }
        // A showing dialog is searched instead, since its views are not in the activity's window.
        View view = dialog() != null ? dialog() : activity.getWindow().getDecorView();
        String[] name = what.split(":");
        // A tap names a view id, optionally with ":index" to pick a child, as in
        // "gridView_favorites:1". When the name isn't an id, getIdentifier gives 0 and the whole
        // string is matched against view text, using the last match.
        int id = activity.getResources().getIdentifier(name[0], "id", activity.getPackageName());
        if (id != 0) {
            view = view.findViewById(id);
        } else {
            ArrayList<View> found = new ArrayList<>();
            view.findViewsWithText(found, what, View.FIND_VIEWS_WITH_TEXT);
            view = found.get(found.size() - 1);
        }
        if (name.length > 1) {
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(name[1]));
        }
        // Walks down through first children until it finds a view with a click listener, so a tap
        // on a layout reaches its clickable child. A leaf without a listener is clicked anyway.
        while (!view.hasOnClickListeners() && view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        view.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only intents that name a class start a screen here, with the current one paused and
        // stopped as in a real hand-off; implicit intents such as links are printed instead.
        if (next != null && next.getComponent() != null) {
            screens.peek().pause().stop();
            screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
        } else if (next != null) {
            System.out.println(what + " opened " + next.getAction() + " " + next.getData());
        }
    }

    private void save(int n) throws Exception {
        // Takes about three seconds in 10 ms steps: the real sleep lets background loads post
        // back, and idling the main looper runs what they posted.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        View root = dialog() != null ? dialog() : screens.peek().get().getWindow().getDecorView();
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        // Width is fixed to the screen. Height is exact for an activity but at most the screen for
        // a dialog, so a dialog measures to its content.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, dialog() != null ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen-" + n + ".png");
    }
}
