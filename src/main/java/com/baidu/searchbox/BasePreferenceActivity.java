/*
 * Reads and writes boolean switches in the default shared preferences by key; it holds no state.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The settings screens' stored switches: booleans in the app's default preferences.
 */
public class BasePreferenceActivity {
    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        // apply() saves in the background; a read right after already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
