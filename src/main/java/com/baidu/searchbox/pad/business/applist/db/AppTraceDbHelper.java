/*
 * Creates and versions a local SQLite file, "appsearch.db", at schema version 1, holding one table
 * keyed by package name with a version code and a signature value per row. onCreate builds the
 * table inside a transaction. onUpgrade walks each version from the stored one plus one up to the
 * new one through upgradeToVersion. Its only known step, version 1, drops and rebuilds the table,
 * so every upgrade discards the stored rows. After the walk, onUpgrade starts DownloadService with
 * the context kept from the constructor.
 */
package com.baidu.searchbox.pad.business.applist.db;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.downloads.DownloadService;

public class AppTraceDbHelper extends SQLiteOpenHelper {
    private static final String TAG = AppTraceDbHelper.class.getSimpleName();
    private static final boolean DEBUG = SearchBox.DEBUG;
    private Context context = null;

    public AppTraceDbHelper(Context context) {
        super(context, "appsearch.db", null, 1);
        this.context = context;
    }

    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // packagename is the primary key, so the table holds at most one row per package.
            db.execSQL("create table db_apps_table (packagename text  primary key,versioncode integer,signmd5 long);");
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("Error creating tables and debug data", exception.toString());
            // Rethrowing skips setTransactionSuccessful, so endTransaction in the finally block
            // rolls the work back and the caller still sees the failure.
            throw exception;
        } finally {
            db.endTransaction();
        }
    }

    private void recreateTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Dropping first lets the rebuild run whether or not the table already exists.
            db.execSQL("DROP TABLE IF EXISTS db_apps_table");
            db.execSQL("create table db_apps_table (packagename text  primary key,versioncode integer,signmd5 long);");
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("Error creating tables and debug data", exception.toString());
            throw exception;
        } finally {
            db.endTransaction();
        }
    }

    private void upgradeToVersion(SQLiteDatabase db, int version) {
        if (DEBUG) {
            Log.d(TAG, "upgrade to " + version);
        }
        switch (version) {
            case 1:
                recreateTable(db);
                return;
            default:
                // Any version other than 1 throws, so raising the version passed to the superclass
                // constructor needs a matching case here.
                throw new IllegalStateException("Don't know how to upgrade to " + version);
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        int oldVersion = oldV;
        if (DEBUG) {
            Log.d(TAG, "upgrade database from " + oldVersion + " to " + newV);
        }
        if (oldVersion > newV) {
            if (DEBUG) {
                Log.i(TAG, "Upgrade appsearch database from version " + oldVersion + " (current version is " + newV + "), destroying all old data");
            }
            // A downgrade restarts the walk at version 1. For example, stored 3 and new 1 gives
            // one pass, version 1, which rebuilds the table.
            oldVersion = 0;
        }
        for (int version = oldVersion + 1; version <= newV; version++) {
            upgradeToVersion(db, version);
        }
        this.context.startService(new Intent(this.context, DownloadService.class));
    }
}
