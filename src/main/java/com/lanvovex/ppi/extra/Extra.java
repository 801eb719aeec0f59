/*
 * Keeps the application context for the connectivity check and builds the image-loader setup that
 * every screen shares. imageLoaderConfig returns an unfinished builder whose default display
 * options are the same memory-cached options that imageDisplayOption gives. Callers therefore call
 * build() and pass the result to ImageLoader.init.
 */
package com.lanvovex.ppi.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Extra {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean isInternetON() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static DisplayImageOptions imageDisplayOption(Context context) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    public static ImageLoaderConfiguration.Builder imageLoaderConfig(Context context) {
        return new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(imageDisplayOption(context));
    }
}
