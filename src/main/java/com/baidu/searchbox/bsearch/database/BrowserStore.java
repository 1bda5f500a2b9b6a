/*
 * Builds rows from every bookmark and then up to 200 recently visited sites, without merging, so
 * one address can appear twice. Each row opens its page with a view intent limited to this app's
 * package. One instance is kept per process.
 */
package com.baidu.searchbox.bsearch.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.bookmark.BookmarkDao;
import com.baidu.searchbox.database.VisitedSiteControl;
import com.baidu.searchbox.database.VisitedSiteRecord;
import com.baidu.searchbox.pad.IntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of this app's bookmarks and history, found by title or address; a tap opens the page
 * in this app.
 */
public class BrowserStore extends SearchStore {
    /**
     * Caps how many history entries each rebuild reads.
     */
    private static final int HISTORY_LIMIT = 200;
    private static BrowserStore sInstance;

    private BrowserStore(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    public static synchronized BrowserStore getInstance(Context context, SQLiteDatabase db) {
        if (sInstance == null) {
            sInstance = new BrowserStore(context, db);
        }
        return sInstance;
    }

    @Override
    public String getTableName() {
        return "browser_table";
    }

    @Override
    protected List<String[]> loadRows() {
        List<String[]> rows = new ArrayList<String[]>();
        Cursor c = BookmarkDao.queryBookmarks(context, null, null, null, null);
        try {
            while (c.moveToNext()) {
                addPage(rows, c.getString(c.getColumnIndexOrThrow("title")), c.getString(c.getColumnIndexOrThrow("url")));
            }
        } finally {
            // Closed in finally, so a missing column that makes getColumnIndexOrThrow throw still
            // releases the cursor.
            c.close();
        }
        for (VisitedSiteRecord site : VisitedSiteControl.getInstance(context).queryRecentSites(HISTORY_LIMIT)) {
            addPage(rows, site.getTitle(), site.getUrl());
        }
        return rows;
    }

    private void addPage(List<String[]> rows, String title, String url) {
        // Entries without an address are skipped, because their row would have nothing to open.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String text = TextUtils.isEmpty(title) ? url : title;
        // setPackage keeps the view intent inside this app, so it does not go to any other app
        // that handles the address.
        Intent intent = IntentFactory.createViewIntent(0, url, null).setPackage(context.getPackageName());
        // Keys join the text and the address so that either can be searched; SearchStore
        // lower-cases them when it writes the row.
        rows.add(new String[] {text, url, text + " " + url, intent.toUri(Intent.URI_INTENT_SCHEME)});
    }
}
