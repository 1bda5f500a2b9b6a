/*
 * Lazily creates one shared LaunchSpeedLogger through SpeedLoggerFactory, using double-checked
 * locking; reset drops it, so the next getInstance builds a fresh one.
 */
package com.baidu.searchbox.util.speed;

import android.content.Context;

public final class LaunchSpeedLoggerHolder {
    private static LaunchSpeedLogger instance = null;

    private LaunchSpeedLoggerHolder() {
    }

    public static LaunchSpeedLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (LaunchSpeedLoggerHolder.class) {
                if (instance == null) {
                    // The cast holds because the factory returns a LaunchSpeedLogger for this key;
                    // a null context makes the factory return null, so instance stays null and the
                    // next call tries again.
                    instance = (LaunchSpeedLogger) SpeedLoggerFactory.create(context, "010102");
                }
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public static boolean hasInstance() {
        return instance != null;
    }
}
