package com.baidu.webkit.sdk.internal;

import android.os.Build;
import android.util.Log;

/**
 * The platform version of the stock engine, and the report made when a call needs a newer one.
 */
public final class VersionUtils {
    private static final String TAG = "VersionUtils";

    private VersionUtils() {
    }

    public static int getCurrentVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Logs the calling method as not supported on this version.
     */
    public static void reportMethodNotSupport() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Index 0 is this method, so index 1 is its caller; with no frames at all the caller shows
        // as "?".
        String caller = stack.length > 1 ? stack[1].getClassName() + "." + stack[1].getMethodName()
                : "?";
        Log.w(TAG, caller + " is not supported on API " + getCurrentVersion());
    }
}
