package com.baidu.android.common.util;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class APIUtils {
    private APIUtils() {
    }

    /** Android 3.0 (API 11) or later. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Android 4.0 (API 14) or later. */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
