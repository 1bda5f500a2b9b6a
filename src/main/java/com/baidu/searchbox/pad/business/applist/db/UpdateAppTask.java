/*
 * Queued task that rewrites the row matching the item's package name with the prepared values, key
 * included. If no row matches, nothing changes and no row is created, yet it still reports true.
 */
package com.baidu.searchbox.pad.business.applist.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTask;
import com.baidu.searchbox.pad.business.applist.AppItem;

class UpdateAppTask extends DbTask {
    final AppTraceManager manager;
    final AppItem item;
    final ContentValues values;

    UpdateAppTask(AppTraceManager manager, ContentValues values, AppItem item) {
        this.manager = manager;
        this.values = values;
        this.item = item;
    }

    @Override
    protected boolean onExecute(SQLiteDatabase database) {
        database.update("db_apps_table", this.values, "packagename=?", new String[]{this.item.getPackageName()});
        return true;
    }
}
