package com.baidu.searchbox.util;

import android.content.Context;

import com.baidu.searchbox.pad.stats.PadConfig;

/** Puts the app's configuration back to its defaults. */
public final class ConfigResetter {
    private ConfigResetter() {
    }

    /** Drops every setting the pad keeps, so that each reads its default again. */
    public static void resetConfig(Context context) {
        // Only PadConfig's settings are dropped; other preferences keep their values.
        PadConfig.clear();
    }
}
