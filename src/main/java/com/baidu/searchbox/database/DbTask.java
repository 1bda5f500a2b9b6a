package com.baidu.searchbox.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * One unit of database work. execute runs onExecute in a transaction, which is committed when
 * onExecute returns true and rolled back when it returns false or throws.
 */
public abstract class DbTask {
    private static final String TAG = "DbTask";

    /** Does the work on the open database; true to commit it. */
    protected abstract boolean onExecute(SQLiteDatabase database);

    /** True when the work was committed. */
    public boolean execute(SQLiteDatabase database) {
        database.beginTransaction();
        try {
            boolean done = onExecute(database);
            if (done) {
                database.setTransactionSuccessful();
            }
            return done;
        } catch (SQLException e) {
            Log.e(TAG, "database task failed", e);
            return false;
        } finally {
            database.endTransaction();
        }
    }
}
