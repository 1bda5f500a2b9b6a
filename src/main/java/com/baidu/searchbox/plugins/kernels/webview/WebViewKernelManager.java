package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The web kernel's settings as the app's views read them.
 */
public final class WebViewKernelManager {
    /** Default-preferences key of the browser's night mode switch. */
    public static final String PREF_NIGHT_MODE = "night_mode";

    private WebViewKernelManager() {
    }

    /** Whether pages and browser controls are shown in their night colours. */
    public static boolean isNightMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_NIGHT_MODE, false);
    }
}
