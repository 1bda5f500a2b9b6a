package com.baidu.webkit.sdk;

import android.util.Log;

/**
 * The engine's store of site icons. The stock view keeps its icons itself, so open and close only
 * record where the app asked for it.
 */
public class BWebIconDatabase {
    private static final String TAG = "BWebIconDatabase";
    private static BWebIconDatabase sInstance;

    private String mPath;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized BWebIconDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new BWebIconDatabase();
        }
        return sInstance;
    }

    public void open(String path) {
        // Only the path is kept and nothing is opened; a second open replaces it.
        mPath = path;
        Log.d(TAG, "open " + path);
    }

    public void close() {
        // Logs the path last opened, or null if open was never called.
        Log.d(TAG, "close " + mPath);
        mPath = null;
    }
}
