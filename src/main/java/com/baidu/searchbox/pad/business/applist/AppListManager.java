package com.baidu.searchbox.pad.business.applist;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.searchbox.pad.business.applist.db.AppTraceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app trace table in step with the installed apps: refresh adds the apps installed
 * since the last refresh, updates those whose version changed and removes those uninstalled.
 */
public final class AppListManager implements AppItemCollector {
    private static AppListManager instance;
    private final Context context;
    /**
     * Package name to traced row. loadApps fills it during refresh, and it is emptied before
     * refresh returns.
     */
    private final Map<String, AppItem> tracedApps = new HashMap<String, AppItem>();

    private AppListManager(Context context) {
        this.context = context;
    }

    public static synchronized AppListManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so an activity passed in here is not held by the
            // singleton.
            instance = new AppListManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void addItem(AppItem item) {
        // A later item with the same package name replaces an earlier one.
        this.tracedApps.put(item.getPackageName(), item);
    }

    public synchronized void refresh() {
        AppTraceManager traceManager = AppTraceManager.getInstance(this.context);
        // Cleared first so that only the rows read by this load decide what counts as uninstalled.
        this.tracedApps.clear();
        traceManager.loadApps(this);
        for (PackageInfo info : this.context.getPackageManager().getInstalledPackages(0)) {
            // Each installed package is removed as it is matched, so tracedApps ends up holding
            // only traced packages that are no longer installed.
            AppItem traced = this.tracedApps.remove(info.packageName);
            AppItem item = new AppItem();
            item.setPackageName(info.packageName);
            item.setVersionCode(info.versionCode);
            // Untraced apps are inserted. Traced ones are rewritten only when their version code
            // differs.
            if (traced == null) {
                traceManager.insertApp(item);
            } else if (traced.getVersionCode() != info.versionCode) {
                traceManager.updateApp(item);
            }
        }
        for (AppItem uninstalled : this.tracedApps.values()) {
            traceManager.removeApp(uninstalled);
        }
        // Leaves nothing held between refreshes.
        this.tracedApps.clear();
    }

    /** Drops what the last refresh read; the next refresh reads the table again. */
    public synchronized void release() {
        this.tracedApps.clear();
    }
}
