package com.baidu.searchbox.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * Feature switches that the server turns on and off, kept in the default shared preferences
 * under the switch's name.
 */
public final class ServerSwitch {
    private ServerSwitch() {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    /** Keeps the switches that the server sent, each under its name. */
    public static void save(Context context, Map<String, Boolean> switches) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Map.Entry<String, Boolean> entry : switches.entrySet()) {
            // A null value is stored as false, so a switch that the server lists without a value
            // turns off.
            editor.putBoolean(entry.getKey(), Boolean.TRUE.equals(entry.getValue()));
        }
        // apply writes to disk in the background, but getBoolean sees the new values at once.
        editor.apply();
    }
}
