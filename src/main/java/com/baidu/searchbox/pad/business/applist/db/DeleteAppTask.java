/*
 * Queued task that deletes the row whose package name matches the item's; it reports true whatever
 * the number of rows removed, including zero.
 */
package com.baidu.searchbox.pad.business.applist.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTask;
import com.baidu.searchbox.pad.business.applist.AppItem;

class DeleteAppTask extends DbTask {
    final AppTraceManager manager;
    final AppItem item;

    DeleteAppTask(AppTraceManager manager, AppItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    protected boolean onExecute(SQLiteDatabase database) {
        database.delete("db_apps_table", "packagename=?", new String[]{"" + this.item.getPackageName()});
        return true;
    }
}
