package com.baidu.browser.plugin.videoplayer.utils;

import android.util.Log;

/**
 * The player's log, off until the host enables it.
 */
public class Logger {
    /**
     * Static, so one switch covers the whole process.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // Debug level only.
            Log.d(tag, msg);
        }
    }
}
