package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.WebView;

/**
 * Reports the web kernel that renders pages and the settings the app's views read from it. No
 * kernel plugin is installed here, so the kernel is the system WebView: it is enabled when the
 * system has a WebView package, and its version is that package's version name.
 */
public final class WebViewKernelManager {
    /** Default-preferences key of the browser's night mode switch. */
    public static final String PREF_NIGHT_MODE = "night_mode";

    private WebViewKernelManager() {
    }

    private static PackageInfo getKernelPackage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return WebView.getCurrentWebViewPackage();
    }

    public static boolean isKernelEnabled(Context context) {
        return getKernelPackage() != null;
    }

    /** The kernel's version name, or "" when there is no kernel. */
    public static String getKernelVersion(Context context) {
        PackageInfo info = getKernelPackage();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Whether pages and browser controls are shown in their night colours. */
    public static boolean isNightMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_NIGHT_MODE, false);
    }
}
