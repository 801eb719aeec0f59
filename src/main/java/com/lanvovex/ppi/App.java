/*
 * Runs once per process before any activity starts, so DBHelper and Extra are ready before a
 * screen makes its first static call to them.
 */
package com.lanvovex.ppi;

import android.app.Application;

import com.lanvovex.ppi.db.DBHelper;
import com.lanvovex.ppi.extra.Extra;

/**
 * Hands the application context to the helpers whose static calls take none.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DBHelper.init(this);
        Extra.init(this);
    }
}
