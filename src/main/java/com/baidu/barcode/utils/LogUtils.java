package com.baidu.barcode.utils;

/** Log text naming where it is logged from. */
public final class LogUtils {
    private LogUtils() {
    }

    /** "[tag] File.java:line method()" of the caller. */
    public static String getClassFileLineMethod(String tag) {
        // Frame 0 is this method and frame 1 its direct caller. Called through a helper, the
        // helper is the one reported.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return "[" + tag + "] " + caller.getFileName() + ":" + caller.getLineNumber() + " "
                + caller.getMethodName() + "()";
    }
}
