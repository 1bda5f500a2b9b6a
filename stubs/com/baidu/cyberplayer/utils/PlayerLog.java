/*
 * Stand-in for the log of the maker's player SDK: writes to android.util.Log.
 */
package com.baidu.cyberplayer.utils;

import android.util.Log;

public class PlayerLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
