package com.baidu.searchbox.pad.debug;

import android.os.StrictMode;

import com.baidu.searchbox.SearchBox;

/** Debug builds turn on StrictMode's logging; release builds do nothing. */
public class DebugSetup {
    public void start() {
        if (SearchBox.DEBUG) {
            // Only the calling thread gets this policy. Violations are logged, not thrown.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        }
    }
}
