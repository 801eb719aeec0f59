/*
 * Holds the native ad placement id as a single compile-time constant.
 */
package com.lanvovex.ppi.utils;

public class Config {

    // The ad network's placement id for the native ads (a placeholder).
    public static final String FACEBOOK_NATIVE_ID = "NATIVE_PLACEMENT_ID";
}
