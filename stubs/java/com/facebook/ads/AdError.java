// Stand-in for the ad network's SDK (com.facebook.ads): an ad request's error.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /**
     * This stub takes only a message, while the SDK's AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
