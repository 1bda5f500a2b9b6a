/*
 * Maps a log key to a logger: "010101" gives a BrowserSpeedLogger and "010102" a
 * LaunchSpeedLogger, each built on the application context. Any other key, or a null context,
 * gives null, so callers must check the result.
 */
package com.baidu.searchbox.util.speed;

import android.content.Context;
import android.text.TextUtils;

public final class SpeedLoggerFactory {
    public static BaseSpeedLogger create(Context context, String logName) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (TextUtils.equals(logName, "010101")) {
                return new BrowserSpeedLogger(appContext, "010101");
            }
            if (TextUtils.equals(logName, "010102")) {
                return new LaunchSpeedLogger(appContext, "010102");
            }
            return null;
        }
        return null;
    }
}
