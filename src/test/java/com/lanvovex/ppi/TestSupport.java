package com.lanvovex.ppi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import webstub.WebStub;

/** The web stand-in on a folder that the tests fill, and what the tests share. */
final class TestSupport {

    static final File WEB;

    static {
        try {
            WEB = Files.createTempDirectory("web").toFile();
            WebStub.start(WEB);
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so a failure here is wrapped
            // and the class fails to load.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Serves a text, or a small PNG when text is null. */
    static void serve(String name, String text) throws Exception {
        File file = new File(WEB, name);
        // Names like host/path become nested folders, the layout WebStub looks up.
        file.getParentFile().mkdirs();
        if (text == null) {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            Files.write(file.toPath(), text.getBytes("UTF-8"));
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Offline still gives a network info, only a disconnected one, so code that checks
        // isConnected sees false rather than null.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                online, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 500 rounds of 10 ms, about five seconds; idling the main looper each round
        // runs callbacks posted to it.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so one that was met in the last round passes.
        assertTrue("timed out", condition.call());
    }

    /** Waits until the image loader holds the picture of this URL. */
    static void waitForImage(String url) throws Exception {
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }
}
