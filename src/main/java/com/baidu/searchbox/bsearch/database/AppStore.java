/*
 * Indexes each activity that answers the launcher's main intent. Each row holds the app's label,
 * no second line, the label with its pinyin keys, and an intent URI that starts that exact
 * activity in a new task. One instance is kept per process, so the context and database from the
 * first call are used afterwards.
 */
package com.baidu.searchbox.bsearch.database;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps that a launcher shows (PackageManager), found by label or its pinyin; a tap
 * starts the app.
 */
public class AppStore extends SearchStore {
    private static AppStore sInstance;

    private AppStore(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    public static synchronized AppStore getInstance(Context context, SQLiteDatabase db) {
        if (sInstance == null) {
            sInstance = new AppStore(context, db);
        }
        return sInstance;
    }

    @Override
    public String getTableName() {
        return "app_table";
    }

    @Override
    protected List<String[]> loadRows() {
        List<String[]> rows = new ArrayList<String[]>();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String label = info.loadLabel(pm).toString();
            // makeMainActivity targets the exact component, and NEW_TASK lets the intent start
            // from a context that is not an activity.
            Intent intent = Intent.makeMainActivity(new ComponentName(info.activityInfo.packageName,
                    info.activityInfo.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URI_INTENT_SCHEME string is parsed back with the same flag in
            // SearchStore.getIntent.
            rows.add(new String[] {label, null, nameKeys(label), intent.toUri(Intent.URI_INTENT_SCHEME)});
        }
        return rows;
    }

    /** The activity of the app row that a "app_table#id" text names, or null. */
    public ComponentName getComponentName(String text) {
        // Returns null both when the row is missing and when its stored intent fails to parse.
        Intent intent = getIntent(text);
        return intent == null ? null : intent.getComponent();
    }
}
