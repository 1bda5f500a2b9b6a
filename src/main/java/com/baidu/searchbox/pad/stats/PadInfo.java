package com.baidu.searchbox.pad.stats;

import android.os.Build;

/**
 * Facts about the device the app reports, such as the platform version.
 */
public final class PadInfo {
    private static PadInfo sInstance;

    private PadInfo() {
    }

    /**
     * Synchronized so that two threads calling first at the same time still create one instance;
     * every call returns that same object.
     */
    public static synchronized PadInfo getInstance() {
        if (sInstance == null) {
            sInstance = new PadInfo();
        }
        return sInstance;
    }

    /** The platform release, e.g. "4.0.3". */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
