/*
 * Debug-only logging helper that writes under the tag "WeatherInfo" and prefixes each message with
 * the caller's tag.
 */
package com.baidu.searchbox.pad.weather.data;

import android.util.Log;

import com.baidu.searchbox.SearchBox;

public final class WeatherLog {

    /**
     * Taken from the app's debug flag, so both methods print nothing when it is false.
     */
    public static final boolean DEBUG = SearchBox.DEBUG;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d("WeatherInfo", tag + " --> " + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (DEBUG) {
            Log.e("WeatherInfo", tag + " --> " + msg);
        }
    }

}
