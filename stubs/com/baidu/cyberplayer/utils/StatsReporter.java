/*
 * Stand-in for the play statistics of the maker's player SDK. Its server is not here: a report is
 * logged and kept, newest last.
 */
package com.baidu.cyberplayer.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatsReporter {
    static final List<String> reports = new ArrayList<String>();

    public static synchronized void report(Context context, JSONObject stats) {
        reports.add(stats.toString());
        Log.i("StatsReporter", stats.toString());
    }
}
