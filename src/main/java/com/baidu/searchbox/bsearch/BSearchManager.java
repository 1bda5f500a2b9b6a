/*
 * Opens the BSearch.db SQLite database at version 21 and builds a fixed list of four providers,
 * each pairing a source name and package name with the store that indexes it. Queries and index
 * checks go to the first provider whose name matches the source name, ignoring case. Syncing and
 * click recording each run on a new background thread through SyncRunnable and ClickSugRunnable.
 * The query and clickedText fields are shared state: clickSuggestion writes them and the click
 * thread reads them.
 */
package com.baidu.searchbox.bsearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.bsearch.cursor.EmptyCursor;
import com.baidu.searchbox.bsearch.database.AppStore;
import com.baidu.searchbox.bsearch.database.BrowserStore;
import com.baidu.searchbox.bsearch.database.ContactsStore;
import com.baidu.searchbox.bsearch.database.InfoTable;
import com.baidu.searchbox.bsearch.database.SmsStore;
import com.baidu.searchbox.bsearch.database.SuggestionTable;
import com.baidu.searchbox.search.sources.SearchSource;

public class BSearchManager
{
    private static BSearchManager sInstance = null;

    /**
     * Opened writable in the constructor. The stores and the info table are all handed this one
     * connection.
     */
    SQLiteDatabase database = null;

    protected Context context = null;

    /**
     * Last clicked query and suggestion text. They are set by clickSuggestion before its thread
     * starts, and ClickSugRunnable reads them.
     */
    protected String query = null;
    protected String clickedText = null;

    public ProviderEntry[] providers = null;

    public BSearchManager(Context context)
    {
        this.context = context;

        // init the database.
        if (database == null)
        {
            BSearchOpenHelper helper = new BSearchOpenHelper(this, this.context, "BSearch.db", null, 21);
            // getWritableDatabase may run BSearchOpenHelper.onUpgrade, which fills providers
            // itself while it is still null. The null check below then keeps that array instead of
            // rebuilding it.
            database = helper.getWritableDatabase();
        }

        if (providers == null)
        {
            providers = new ProviderEntry[] {
                    new ProviderEntry(this, "com.android.contacts", "com.android.contacts",
                            ContactsStore.getInstance(this.context, database)),
                    new ProviderEntry(this, "applications", "com.android.providers.applications",
                            AppStore.getInstance(this.context, database)),
                    new ProviderEntry(this, "browser", "com.android.browser", BrowserStore.getInstance(this.context,
                            database)),
                    new ProviderEntry(this, "com.android.mms.SuggestionsProvider",
                            "com.android.mms", SmsStore.getInstance(this.context, database)) };
        }
    }

    public static BSearchManager getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new BSearchManager(context);
        }

        return sInstance;
    }

    // ComponentName can be null, need to check when using
    public ComponentName findComponent(String tableName)
    {
        ComponentName componentName = null;
        // Null or empty names, and names containing neither sms_table nor app_table, give null.
        if (tableName != null && tableName.length() != 0)
        {
            if (tableName.contains("sms_table"))
            {
                componentName = SmsStore.getInstance(this.context, database).getComponentName(tableName);
            } else if (tableName.contains("app_table"))
            {
                componentName = AppStore.getInstance(this.context, database).getComponentName(tableName);
            }
        }

        return componentName;
    }

    public Cursor query(SearchSource source, String queryString, int maxResults)
    {
        Cursor cu = null;
        // Text with no digit, English letter or hanzi skips every store.
        if (SearchTextFormatter.containsSearchable(queryString))
        {
            for (ProviderEntry provider : providers)
            {
                if (provider.name.equalsIgnoreCase(source.getSourceName()))
                {
                    cu = provider.store.query(source, queryString, maxResults);
                    break;
                }
            }
        }

        // Never returns null. An unsearchable query, an unknown source or a store returning null
        // all give an EmptyCursor.
        return cu == null ? new EmptyCursor() : cu;
    }

    // start sync mechanism
    public void startSync()
    {
        // A new named thread is started on each call, so two calls run two sync passes at the same
        // time.
        SyncRunnable runnable = new SyncRunnable(this);
        Thread thread = new Thread(runnable);
        thread.setName("BSearchSyncBSearchDB");
        thread.start();
    }

    public void handleSmsIntent(Intent intent, String txt)
    {
        if (intent == null || txt == null)
        {
            return;
        }
        // Only text naming an sms_table is passed to the SMS store; anything else is ignored.
        if (txt.contains("sms_table"))
        {
            SmsStore.getInstance(this.context, database).handleIntent(intent, txt);
        }
    }

    public void clickSuggestion(String query, String txt)
    {
        this.query = query;
        this.clickedText = txt;
        /* push click data to sync */
        ClickSugRunnable runnable = new ClickSugRunnable(this, txt);
        Thread thread = new Thread(runnable);
        thread.setName("BSearchClickSug");
        thread.start();
    }

    public boolean isIndexed(SearchSource source)
    {
        boolean isIndexed = false;
        // An unknown source leaves the result false. A match asks InfoTable about that provider's
        // table.
        for (int i = 0; i < providers.length; ++i)
        {
            if (source.getSourceName().equalsIgnoreCase(providers[i].name))
            {
                isIndexed = InfoTable.getInstance(context, database).isIndexed(providers[i].store.getTableName());
                break;
            }
        }

        return isIndexed;
    }

    // delete a suggestion
    public void deleteSuggestion(String _Id)
    {
        SuggestionTable.getInstance().deleteSuggestion(_Id);
    }

    @Override
    protected void finalize() throws Throwable
    {
        if (database != null)
        {
            database.close();
            database = null;
        }
        super.finalize();
    }
}
