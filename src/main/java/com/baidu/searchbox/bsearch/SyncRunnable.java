/*
 * Runs one sync pass: it creates and loads the info table, then walks the providers in order on
 * this thread. For each provider it calls the store's checkVersion. When the info table reports
 * that the store's table needs an update, it clears that entry, resyncs from the store and records
 * whether the sync succeeded.
 */
package com.baidu.searchbox.bsearch;

import android.os.Process;

import com.baidu.searchbox.bsearch.database.InfoTable;

class SyncRunnable implements Runnable
{
    final BSearchManager owner;

    SyncRunnable(BSearchManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        long start = System.currentTimeMillis();
        // The table is created and loaded before the loop because every needsUpdate check below
        // reads it.
        InfoTable.getInstance(owner.context, owner.database).createTable();
        InfoTable.getInstance(owner.context, owner.database).loadInfo();
        // sync
        for (int i = 0; i < owner.providers.length; ++i)
        {
            owner.providers[i].store.checkVersion();
            // check the provider update
            if (InfoTable.getInstance(owner.context, owner.database).needsUpdate(owner.providers[i].store.getTableName()))
            {
                start = System.currentTimeMillis();
                // Clearing comes before syncData. updateInfo then runs even when syncData returns
                // false, passing that result along.
                InfoTable.getInstance(owner.context, owner.database).clearTable(owner.providers[i].store.getTableName());
                boolean success = owner.providers[i].store.syncData();

                // update the info table
                InfoTable.getInstance(owner.context, owner.database).updateInfo(owner.providers[i].store.getTableName(), success);
                start = System.currentTimeMillis();
            }
        }
        start = System.currentTimeMillis();
    }
}
