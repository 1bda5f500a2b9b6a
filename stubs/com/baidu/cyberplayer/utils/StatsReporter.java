/*
 * Stand-in for the play statistics of the maker's player SDK. Its server is not here: a report is
 * logged.
 */
package com.baidu.cyberplayer.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class StatsReporter {
    public static void report(Context context, JSONObject stats) {
        Log.i("StatsReporter", stats.toString());
    }
}
