/*
 * Holds one mutable static string that any screen can set and read.
 */
package com.lanvovex.ppi.utils;

public class Constant {

    // The id of the theme that was tapped last.
    public static String THEME_ID;
}
