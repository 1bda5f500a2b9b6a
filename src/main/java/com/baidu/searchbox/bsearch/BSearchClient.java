/*
 * Acts as a facade that forwards search, click, delete and SMS-intent calls to the shared
 * BSearchManager, using the stored application context. start() launches the background index sync
 * and then registers the app and SMS broadcast receivers. The enabled flag gates both start() and
 * isIndexed(). getInstance keeps a single client in a static field.
 */
package com.baidu.searchbox.bsearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.baidu.searchbox.bsearch.receiver.AppMsgReceiver;
import com.baidu.searchbox.bsearch.receiver.SmsMsgReceiver;
import com.baidu.searchbox.search.sources.SearchSource;

public class BSearchClient {

    /**
     * Created lazily by registerReceivers. A non-null value means the receiver is already
     * registered, so repeated start() calls do not register it again.
     */
    private AppMsgReceiver appReceiver;

    private SmsMsgReceiver smsReceiver;

    private boolean enabled = true;

    protected Context context = null;

    public BSearchClient(Context context) {
        // Holds the application context rather than the caller's, so the long-lived client does
        // not keep a component context alive.
        this.context = context.getApplicationContext();
    }

    private static BSearchClient sInstance = null;

    /**
     * Creates the client on the first call. Later calls ignore their context argument and return
     * the same instance.
     */
    public static BSearchClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BSearchClient(context);
        }
        return sInstance;
    }

    private void registerReceivers(Context context)
    {
        if (appReceiver == null)
        {
            appReceiver = new AppMsgReceiver();
            context.registerReceiver(appReceiver, appReceiver.getIntentFilter());
        }
        if (smsReceiver == null)
        {
            smsReceiver = new SmsMsgReceiver();
            context.registerReceiver(smsReceiver, smsReceiver.getIntentFilter());
        }
    }

    public ComponentName findComponent(String tableName) {
        return BSearchManager.getInstance(context).findComponent(tableName);
    }

    public Cursor query(SearchSource source, String query, int maxResults) {
        return BSearchManager.getInstance(context).query(source, query, maxResults);
    }

    /**
     * Sync starts before the receivers are registered, and the call returns at once because the
     * sync runs on its own thread.
     */
    public void start() {
        if (enabled) {
            BSearchManager.getInstance(context).startSync();
            registerReceivers(context);
        }
    }

    public void handleSmsIntent(Intent intent, String txt) {
        BSearchManager.getInstance(context).handleSmsIntent(intent, txt);
    }

    public void clickSuggestion(String query, String txt) {
        BSearchManager.getInstance(context).clickSuggestion(query, txt);
    }

    public boolean isIndexed(SearchSource source) {
        // When disabled, every source is reported as not indexed and the manager is not consulted.
        if (enabled) {
            return BSearchManager.getInstance(context).isIndexed(source);
        } else {
            return false;
        }
    }

    public void deleteSuggestion(String _id) {
        BSearchManager.getInstance(context).deleteSuggestion(_id);
    }
}
