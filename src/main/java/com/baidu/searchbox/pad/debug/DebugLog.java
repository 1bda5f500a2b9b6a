package com.baidu.searchbox.pad.debug;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debug tracing: callers guard each call with their DEBUG flag, and each call logs the method
 * that made it.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";
    /**
     * One shared start time: a later startTiming or beginTrace overwrites it, so nested or
     * concurrent timings measure from the latest start.
     */
    private static long startTime;

    private DebugLog() {
    }

    private static String caller(int depth) {
        // Frame 0 is caller() itself, 1 the public DebugLog method, 2 its caller and 3 that
        // caller's caller. The depths below follow from this.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // A stack too short for the depth gives an empty name instead of an exception.
        if (stack.length <= depth) {
            return "";
        }
        StackTraceElement e = stack[depth];
        return e.getClassName() + "." + e.getMethodName() + "(" + e.getLineNumber() + ")";
    }

    /** Logs the calling method. */
    public static void trace() {
        Log.d(TAG, caller(2));
    }

    /** Logs the method that called the calling method. */
    public static void logCaller() {
        Log.d(TAG, "called from " + caller(3));
    }

    public static void startTiming() {
        startTime = SystemClock.uptimeMillis();
    }

    /** Logs the time since startTiming, with the calling method. */
    public static void stopTiming() {
        Log.d(TAG, caller(2) + " took " + (SystemClock.uptimeMillis() - startTime) + " ms");
    }

    /** Logs entry to the calling method; endTrace logs its exit with the time spent. */
    public static void beginTrace() {
        startTiming();
        Log.d(TAG, "begin " + caller(2));
    }

    public static void endTrace() {
        Log.d(TAG, "end " + caller(2) + " after " + (SystemClock.uptimeMillis() - startTime) + " ms");
    }
}
