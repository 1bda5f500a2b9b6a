package com.baidu.browser.core.util;

import android.util.Log;

/**
 * The browser's log, tagged with the calling class and method.
 */
public final class BdLog {
    private static final String TAG = "BdLog";

    private BdLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Prefixes the message with the class and method that called.
     */
    public static void debug(String msg) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Frame 1 is the caller of debug. On a shorter stack the prefix is left empty.
        String where = stack.length > 1 ? stack[1].getClassName() + "." + stack[1].getMethodName()
                : "";
        Log.d(TAG, where + ": " + msg);
    }
}
