// Stand-in for the ad network's SDK (com.facebook.ads): what is cached with the ads.
package com.facebook.ads;

public class NativeAdBase {

    /**
     * This stub has only ALL, while the SDK's enum also has NONE.
     */
    public enum MediaCacheFlag { ALL }
}
