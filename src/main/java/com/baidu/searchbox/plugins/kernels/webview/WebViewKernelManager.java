package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.plugins.state.PluginState;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;

/**
 * Which web kernel the app runs on, and the settings that follow the user's choices. No kernel
 * plugin is installed here, so the kernel is the system WebView (engine 0): it is enabled when the
 * system has a WebView package, its version is that package's version name, and the custom kernel
 * is never in use.
 */
public class WebViewKernelManager {
    /** The preference that holds the night-mode switch. */
    public static final String KEY_NIGHT_MODE = "key_night_mode";

    /**
     * Created on the first getInstance and kept for the process; the context argument is not used.
     */
    private static WebViewKernelManager sInstance;
    /**
     * Starts as NOT_DOWNLOAD; only setPluginState changes it.
     */
    private PluginState pluginState = PluginState.NOT_DOWNLOAD;

    private WebViewKernelManager() {
    }

    /**
     * Synchronized, so threads racing on the first call get the same instance.
     */
    public static synchronized WebViewKernelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebViewKernelManager();
        }
        return sInstance;
    }

    private static PackageInfo getKernelPackage() {
        // getCurrentWebViewPackage exists from API 26 (O) on; below that the kernel counts as
        // absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return WebView.getCurrentWebViewPackage();
    }

    public static boolean isKernelEnabled(Context context) {
        // False on every device before API 26, and when no WebView package is set.
        return getKernelPackage() != null;
    }

    /** The kernel's version name, or "" when there is no kernel. */
    public static String getKernelVersion(Context context) {
        PackageInfo info = getKernelPackage();
        // versionName may be null; both cases give "", so callers never see null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Whether pages and browser controls are shown in their night colours. */
    public static boolean isNightMode(Context context) {
        // Read from the default preferences on each call; unset means off.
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
        // Asks BWebKitFactory on every call, so it follows whichever engine is loaded at that
        // moment.
        return BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS;
    }

    /** Loads the system WebView ahead of the first page, which then opens faster. */
    public static void preload(Context context) {
        // The returned user agent is dropped; the call is made only for its loading side effect.
        WebSettings.getDefaultUserAgent(context);
    }

    /** Sets up what every web view shares: pages may keep cookies. */
    public static void init(Context context) {
        // CookieManager is shared by the whole process, so this applies to every WebView.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** The state of a downloaded kernel plugin; one waiting for a restart takes effect then. */
    public synchronized PluginState getPluginState() {
        // Synchronized with setPluginState, so a state set on one thread is seen on another.
        return this.pluginState;
    }

    public synchronized void setPluginState(PluginState state) {
        this.pluginState = state;
    }

    /** The kernel package as downloaded, kept in the cache folder until it is installed. */
    public static File getDownloadFile() {
        // The system may clear the cache dir, so the file can vanish before it is installed.
        return new File(SearchBox.getAppContext().getCacheDir(), "webkit_kernel.zip");
    }

    /** Deletes the downloaded kernel package; true when it was there and is gone. */
    public boolean deleteDownloadFile() {
        // False when the file was never there or could not be deleted.
        return getDownloadFile().delete();
    }
}
