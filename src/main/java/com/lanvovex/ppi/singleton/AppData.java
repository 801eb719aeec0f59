/*
 * Static lists last for the whole process, so their contents stay between screens until some code
 * clears them.
 */
package com.lanvovex.ppi.singleton;

import java.util.ArrayList;

/**
 * The favorites' medium (urlM) and original (urlO) URLs, shared between screens.
 */
public class AppData {

    public static final ArrayList<String> urlM = new ArrayList<>();
    public static final ArrayList<String> urlO = new ArrayList<>();
}
