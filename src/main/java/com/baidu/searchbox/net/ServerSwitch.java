package com.baidu.searchbox.net;

import android.content.Context;
import android.preference.PreferenceManager;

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
}
