/*
 * Adapts a DbTask to Runnable so the manager's executor can run it against the helper's writable
 * database, which is opened on the worker thread.
 */
package com.baidu.searchbox.pad.business.applist.db;

import com.baidu.searchbox.database.DbTask;

class DbTaskRunnable implements Runnable {
    final AppTraceManager manager;
    final DbTask task;

    DbTaskRunnable(AppTraceManager manager, DbTask task) {
        this.manager = manager;
        this.task = task;
    }

    public void run() {
        this.task.execute(this.manager.dbHelper.getWritableDatabase());
    }
}
