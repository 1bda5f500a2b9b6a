/*
 * Wraps the stock WebSettings taken in the constructor and passes each setter straight to it,
 * converting the SDK enums on the way. Plugin state and zoom density are converted by constant
 * name, and text size by the percent its constant carries. Nothing is cached here, so a getter
 * always reads the live stock value.
 */
package com.baidu.webkit.sdk;

import android.webkit.WebSettings;

/**
 * Settings of a BWebView, passed on to the stock WebSettings. Night mode, the page cache and
 * inline video playing belong to the maker's own kernel and do nothing here.
 */
public class BWebSettings {

    /**
     * These names must match the WebSettings.PluginState constants, because setPluginState
     * converts by name. A name that doesn't match makes valueOf throw IllegalArgumentException.
     */
    public enum BPluginState {
        ON, ON_DEMAND, OFF
    }

    public enum BTextSize {
        /**
         * Each constant carries a text zoom in percent: NORMAL at 100 leaves page text at its own
         * size, and LARGEST doubles it.
         */
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        final int value;

        BTextSize(int size) {
            value = size;
        }
    }

    /**
     * Converted by name to WebSettings.ZoomDensity in setDefaultZoom, so these names must stay
     * equal to its constants.
     */
    public enum BZoomDensity {
        FAR, MEDIUM, CLOSE
    }

    /**
     * Holds the settings object of the inner web view. Each setter writes through to it at once,
     * so settings made here take effect on that view without any further step.
     */
    private final WebSettings mSettings;

    public BWebSettings(WebSettings settings) {
        mSettings = settings;
    }

    /**
     * Kernel only: engine usage reports are not sent by the stock view. Reached by reflection.
     */
    public static void setSendEngineUsageInfoEnabled(boolean enabled) {
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    /**
     * The stock app cache, database path and similar calls are deprecated, hence the suppressed
     * warnings on them.
     */
    @SuppressWarnings("deprecation")
    public void setAppCacheEnabled(boolean flag) {
        mSettings.setAppCacheEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    public void setAppCachePath(String appCachePath) {
        mSettings.setAppCachePath(appCachePath);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    public void setDatabasePath(String databasePath) {
        mSettings.setDatabasePath(databasePath);
    }

    @SuppressWarnings("deprecation")
    public void setDefaultZoom(BZoomDensity zoom) {
        // name() and valueOf map MEDIUM to WebSettings.ZoomDensity.MEDIUM. A null zoom throws
        // NullPointerException before the stock call is reached.
        mSettings.setDefaultZoom(WebSettings.ZoomDensity.valueOf(zoom.name()));
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    public void setGeolocationDatabasePath(String databasePath) {
        mSettings.setGeolocationDatabasePath(databasePath);
    }

    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    public void setLightTouchEnabled(boolean enabled) {
        mSettings.setLightTouchEnabled(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        mSettings.setLoadsImagesAutomatically(flag);
    }

    @SuppressWarnings("deprecation")
    public void setNeedInitialFocus(boolean flag) {
        mSettings.setNeedInitialFocus(flag);
    }

    @SuppressWarnings("deprecation")
    public void setPluginState(BPluginState state) {
        // Converted the same way as the zoom density: ON_DEMAND becomes
        // WebSettings.PluginState.ON_DEMAND, and a null state throws NullPointerException.
        mSettings.setPluginState(WebSettings.PluginState.valueOf(state.name()));
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    /**
     * The size is given to the stock view as a text zoom in percent.
     */
    public void setTextSize(BTextSize t) {
        // LARGER passes 150, so text is drawn at one and a half times its normal size.
        mSettings.setTextZoom(t.value);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    /** Kernel only. */
    public void setNightModeEnabled(boolean enabled) {
    }

    /** Kernel only. */
    public void setPageCacheCapacity(int capacity) {
    }

    /** Kernel only. */
    public void setPlayVideoInFullScreenMode(boolean fullScreen) {
    }
}
