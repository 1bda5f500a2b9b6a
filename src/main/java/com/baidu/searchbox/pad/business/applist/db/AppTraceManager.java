/*
 * Keeps one process-wide manager around AppTraceDbHelper that records installed apps by package
 * name. Inserts, updates and removes are wrapped as DbTask objects and queued on a single
 * background thread, so they run one at a time in the order they were submitted. loadApps,
 * clearApps and deleteRecord instead run straight on the caller's thread, so they are not ordered
 * against writes that are still queued.
 */
package com.baidu.searchbox.pad.business.applist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.DbTask;
import com.baidu.searchbox.pad.business.applist.AppItem;
import com.baidu.searchbox.pad.business.applist.AppItemCollector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppTraceManager {
    private static final String TAG = AppTraceManager.class.getSimpleName();
    private static final boolean DEBUG = SearchBox.DEBUG;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile AppTraceManager instance = null;
    private Context context = null;
    final AppTraceDbHelper dbHelper;
    boolean ready = false;
    private ExecutorService executor = null;

    private AppTraceManager(Context context) {
        // The helper gets the context exactly as passed, while the field below keeps only the
        // application context.
        this.dbHelper = new AppTraceDbHelper(context);
        this.context = context.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static AppTraceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppTraceManager.class) {
                if (instance == null) {
                    instance = new AppTraceManager(context);
                }
            }
        }
        return instance;
    }

    private void runTask(DbTask task) {
        this.executor.execute(new DbTaskRunnable(this, task));
    }

    public void insertApp(AppItem item) {
        ContentValues cv = new ContentValues();
        cv.put("packagename", item.getPackageName());
        cv.put("versioncode", Integer.valueOf(item.getVersionCode()));
        // The signature value is computed on the calling thread before the task is queued.
        cv.put("signmd5", Long.valueOf(item.getSignMd5(this.context)));
        runTask(new InsertAppTask(this, cv));
    }

    public void loadApps(AppItemCollector ds) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from db_apps_table");
        Cursor cur = this.dbHelper.getWritableDatabase().rawQuery(sql.toString(), null);
        // Rows are read only when the cursor is non-null and has a first row; an empty table adds
        // nothing to the collector.
        if (!(cur == null || !cur.moveToFirst())) {
            do {
                AppItem item = new AppItem();
                // Columns 0, 1 and 2 rely on "select *" returning the columns in the order the
                // create statement declares them.
                item.setPackageName(cur.getString(0));
                item.setVersionCode(cur.getInt(1));
                item.setSignMd5(cur.getLong(2));
                ds.addItem(item);
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * Runs on the caller's thread and reports failure by returning false instead of throwing.
     */
    public boolean clearApps() {
        if (DEBUG) {
            Log.d(TAG, "clean table:db_apps_table");
        }
        try {
            this.dbHelper.getWritableDatabase().execSQL("DELETE FROM db_apps_table;");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Fail to clean app trace db!");
            return false;
        }
    }

    public void updateApp(AppItem item) {
        ContentValues cv = new ContentValues();
        cv.put("packagename", item.getPackageName());
        cv.put("signmd5", Long.valueOf(item.getSignMd5(this.context)));
        cv.put("versioncode", Integer.valueOf(item.getVersionCode()));
        runTask(new UpdateAppTask(this, cv, item));
    }

    public void deleteRecord(AppItem item) {
        if (DEBUG) {
            Log.d(TAG, "删除一条数据库记录:" + item);
        }
        // The "" + prefix turns a null package name into the text "null" for the match.
        this.dbHelper.getWritableDatabase().delete("db_apps_table", "packagename=?", new String[]{"" + item.getPackageName()});
    }

    public void removeApp(AppItem item) {
        runTask(new DeleteAppTask(this, item));
    }
}
