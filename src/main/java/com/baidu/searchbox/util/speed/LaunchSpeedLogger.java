/*
 * Speed logger with logger id 1 and its own log tag; it adds no extras and otherwise behaves like
 * BaseSpeedLogger.
 */
package com.baidu.searchbox.util.speed;

import android.content.Context;

public class LaunchSpeedLogger extends BaseSpeedLogger {
    public LaunchSpeedLogger(Context context, String logKey) {
        super(context, logKey, 1);
    }

    @Override
    public String getTag() {
        return "LaunchSpeedLogger";
    }
}
