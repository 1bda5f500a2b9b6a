package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.preference.PreferenceManager;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;

/**
 * Which web kernel the app runs on, and the settings that follow the user's choices. Only the
 * stock engine (engine 0) is present, so the custom kernel is never in use.
 */
public class WebViewKernelManager {
    /** The preference that holds the night-mode switch. */
    public static final String KEY_NIGHT_MODE = "key_night_mode";

    private static WebViewKernelManager sInstance;

    private WebViewKernelManager() {
    }

    public static synchronized WebViewKernelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebViewKernelManager();
        }
        return sInstance;
    }

    public static boolean isNightMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_NIGHT_MODE, false);
    }

    /**
     * Applies the user's kernel choices (night mode) to a view's settings.
     */
    public static void applyWebSettings(Context context, BWebSettings settings) {
        settings.setNightModeEnabled(isNightMode(context));
    }

    /**
     * True when the maker's own kernel (engine 1) is running.
     */
    public boolean isCustomKernel() {
        return BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS;
    }
}
