// Stand-in for the ad network's SDK (com.facebook.ads): "loads" ads without a network of its own.
// It answers through the listener on the main thread: an error while the device is offline, else
// success with the number of ads asked for.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    final int adCount;
    private Listener listener;

    /**
     * This stub ignores placementId, which the SDK uses to choose the ads it requests.
     */
    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.context = context;
        this.adCount = adCount;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * This stub ignores the flag and never fetches ads; only the connectivity state chooses the
     * callback.
     */
    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    listener.onAdsLoaded();
                } else {
                    listener.onAdError(new AdError("Network Error"));
                }
            }
        });
    }
}
