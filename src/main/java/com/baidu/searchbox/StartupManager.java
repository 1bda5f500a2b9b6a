package com.baidu.searchbox;

import android.os.SystemClock;
import android.util.Log;

/**
 * Brackets the start-up work that must finish before the app's first page: prepare() marks its
 * start, finish() its end.
 */
public final class StartupManager {
    private static final boolean DEBUG = SearchBox.DEBUG;
    private static StartupManager instance;
    private long prepareTime;

    private StartupManager() {
    }

    /**
     * Lazy creation under the class lock yields one instance across threads.
     */
    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public synchronized void prepare() {
        this.prepareTime = SystemClock.uptimeMillis();
    }

    public synchronized void finish() {
        if (DEBUG) {
            // If prepare() never ran, prepareTime is 0 and this reports the uptime since boot.
            Log.d("StartupManager", "start-up took " + (SystemClock.uptimeMillis() - this.prepareTime) + " ms");
        }
    }
}
