/*
 * A process-wide singleton that runs the version-change check at most once per process, however
 * often start is called.
 */
package com.baidu.searchbox.startup;

import android.content.Context;

import com.baidu.searchbox.pad.business.appinit.VersionChangeHandler;

/** The components that run once per start of the app: the version-change check. */
public final class StartupComponent {
    private static StartupComponent instance;
    private final Context context;
    private boolean started;

    private StartupComponent(Context context) {
        this.context = context;
    }

    public static synchronized StartupComponent getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity that asked for it.
            instance = new StartupComponent(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (!this.started) {
            // Set before the check, under the lock, so a later start from any thread skips it.
            this.started = true;
            new VersionChangeHandler(this.context).checkVersion();
        }
    }
}
