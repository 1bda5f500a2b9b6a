package com.baidu.searchbox.quicksearch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the recently used apps off the UI thread (newest first, one per package, not this app)
 * and hands them to a RecentAppsUpdater on the UI thread.
 */
class AppSourceHolder implements Runnable {
    /** Recent tasks asked for; the grid shows at most 10 of the apps found in them. */
    private static final int MAX_RECENT_TASKS = 20;

    final AppSource activity;

    AppSourceHolder(AppSource appSource) {
        this.activity = appSource;
    }

    @Override
    public void run() {
        List<RecentAppItem> items = new ArrayList<RecentAppItem>();
        ActivityManager am = (ActivityManager) activity.context.getSystemService(Context.ACTIVITY_SERVICE);
        // RECENT_IGNORE_UNAVAILABLE leaves out tasks that cannot be resumed. From API 21 the
        // system may return only a few tasks, often this app's own, so the list can end up empty.
        List<ActivityManager.RecentTaskInfo> tasks =
                am.getRecentTasks(MAX_RECENT_TASKS, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        Set<String> packages = new HashSet<String>();
        // Seeded with this app's package, so it never lists itself.
        packages.add(activity.context.getPackageName());
        for (ActivityManager.RecentTaskInfo task : tasks) {
            Intent intent = task.baseIntent;
            // A task without an explicit component cannot be tied to a package.
            if (intent == null || intent.getComponent() == null) {
                continue;
            }
            String pkg = intent.getComponent().getPackageName();
            ResolveInfo info = activity.packageManager.resolveActivity(intent, 0);
            // Tasks come newest first and add returns false for a package already seen, so only
            // its newest task counts. A package is marked only once its activity resolves, so a
            // later task of it may still be used.
            if (info == null || !packages.add(pkg)) {
                continue;
            }
            RecentAppItem item = new RecentAppItem();
            item.resolveInfo = info;
            // A separate copy is kept in the item.
            item.intent = new Intent(intent);
            // Null when the package has no launcher activity.
            item.fallbackIntent = activity.packageManager.getLaunchIntentForPackage(pkg);
            items.add(item);
        }
        // Handed over through the post, which runs after this write.
        activity.recentApps = items;
        new Handler(Looper.getMainLooper()).post(new RecentAppsUpdater(this));
    }
}
