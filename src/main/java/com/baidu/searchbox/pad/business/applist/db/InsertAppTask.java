/*
 * Queued task that inserts the prepared values as a new row; SQLiteDatabase.insert returns -1
 * rather than throwing on a conflict, and this task reports true either way.
 */
package com.baidu.searchbox.pad.business.applist.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTask;

class InsertAppTask extends DbTask {
    final AppTraceManager manager;
    final ContentValues values;

    InsertAppTask(AppTraceManager manager, ContentValues values) {
        this.manager = manager;
        this.values = values;
    }

    @Override
    protected boolean onExecute(SQLiteDatabase database) {
        database.insert("db_apps_table", null, this.values);
        return true;
    }
}
