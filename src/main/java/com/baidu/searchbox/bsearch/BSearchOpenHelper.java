/*
 * Opens BSearch.db for BSearchManager. On any version change it drops the info table and every
 * provider's table, so later syncs rebuild them. onCreate creates nothing; SyncRunnable creates
 * the info table when it runs.
 */
package com.baidu.searchbox.bsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.bsearch.database.AppStore;
import com.baidu.searchbox.bsearch.database.BrowserStore;
import com.baidu.searchbox.bsearch.database.ContactsStore;
import com.baidu.searchbox.bsearch.database.InfoTable;
import com.baidu.searchbox.bsearch.database.SmsStore;

/**
 * The application database.
 */
class BSearchOpenHelper extends SQLiteOpenHelper
{
    final BSearchManager owner;

    public BSearchOpenHelper(BSearchManager owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.owner = owner;
        // Replaces the owner's context with the one passed here. The manager passes its own
        // context, so the value stays the same.
        owner.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (oldVersion != newVersion)
        {
            // owner.database is not assigned yet here, because onUpgrade runs inside the manager's
            // getWritableDatabase call. Only the table name is used from InfoTable.
            final String table = InfoTable.getInstance(owner.context, owner.database).getTableName();

            db.execSQL("DROP TABLE IF EXISTS " + table);

            if (owner.providers == null)
            {
                // These providers are built on the upgrade's db because the manager's constructor
                // has not reached its own provider setup yet. The manager then keeps this array.
                owner.providers = new ProviderEntry[] {
                        new ProviderEntry(owner, "com.android.contacts",
                                "com.android.contacts", ContactsStore.getInstance(owner.context, db)),
                        new ProviderEntry(owner, "applications",
                                "com.android.providers.applications", AppStore.getInstance(owner.context, db)),
                        new ProviderEntry(owner, "browser", "com.android.browser", BrowserStore.getInstance(owner.context,
                                db)),
                        new ProviderEntry(owner, "com.android.mms.SuggestionsProvider",
                                "com.android.mms", SmsStore.getInstance(owner.context, db)) };
            }

            // For example, opening a version 20 database at version 21 drops all four store tables
            // plus the info table.
            for (int i = 0; i < owner.providers.length; i++)
            {
                db.execSQL("DROP TABLE IF EXISTS " + owner.providers[i].store.getTableName());
            }
        }
    }
}
