// Stand-in for the ad network's SDK (com.facebook.ads): the ad templates, by height in dp.
package com.facebook.ads;

public class NativeAdView {

    public enum Type {
        /**
         * This stub has only HEIGHT_400, while the SDK also offers 100, 120 and 300.
         */
        HEIGHT_400(400);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }
}
