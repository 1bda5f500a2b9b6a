package com.baidu.searchbox.database;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether private mode is on, kept in the default shared preferences under the key of the
 * privacy settings' check box. In private mode no search history is used.
 */
public final class PrivateModeStore {
    static final String KEY_PRIVATE_MODE = "pref_key_private_mode";

    private PrivateModeStore() {
    }

    public static boolean isPrivateMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PRIVATE_MODE, false);
    }

    public static void setPrivateMode(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_PRIVATE_MODE, enabled).apply();
    }
}
