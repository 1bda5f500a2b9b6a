package com.baidu.searchbox.update;

import android.content.Context;

/**
 * State of the app's own update.
 */
public final class UpdateUtils {
    /** Preference set while a downloaded update is being installed. */
    static final String PREFS_NAME = "update";
    static final String KEY_UPGRADING = "upgrading";

    private UpdateUtils() {
    }

    /**
     * False when the preference was never written, so a fresh install reads as not upgrading.
     */
    public static boolean isUpgrading(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_UPGRADING, false);
    }
}
