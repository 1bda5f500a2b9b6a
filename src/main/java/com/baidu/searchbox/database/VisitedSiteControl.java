package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The visited-site store (SQLite): per URL its title, icon, last visit time and number of visits.
 */
public class VisitedSiteControl {
    static final String DB_NAME = "visited_sites.db";
    static final int DB_VERSION = 1;
    static final String TABLE = "visited_sites";
    static final String COL_URL = "url";
    static final String COL_TITLE = "title";
    static final String COL_ICON = "icon";
    static final String COL_VISIT_TIME = "visit_time";
    static final String COL_VISITS = "visits";

    private static VisitedSiteControl sInstance;

    private final SQLiteOpenHelper mHelper;

    private VisitedSiteControl(Context context) {
        mHelper = new VisitedSiteDbHelper(context);
    }

    public static synchronized VisitedSiteControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VisitedSiteControl(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Records a visit: the URL's count goes up by one and its time is replaced; a title or icon
     * in the record replaces the stored one.
     */
    public synchronized void addVisitedSite(VisitedSiteRecord record) {
        store(record, true);
    }

    /**
     * Stores the title and icon the page reported, without counting a visit.
     */
    public synchronized void saveRecord(VisitedSiteRecord record) {
        store(record, false);
    }

    /**
     * A URL not stored yet gets a new row; the page's title and icon may come before or after
     * the visit is counted.
     */
    private void store(VisitedSiteRecord record, boolean visit) {
        if (TextUtils.isEmpty(record.getUrl())) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int visits = -1;
        Cursor cursor = db.query(TABLE, new String[] {COL_VISITS}, COL_URL + "=?",
                new String[] {record.getUrl()}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                visits = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(record.getTitle())) {
            values.put(COL_TITLE, record.getTitle());
        }
        if (record.getIcon() != null) {
            values.put(COL_ICON, toPng(record.getIcon()));
        }
        if (visit) {
            values.put(COL_VISITS, Math.max(visits, 0) + 1);
            values.put(COL_VISIT_TIME, record.getVisitTime());
        }
        if (visits < 0) {
            values.put(COL_URL, record.getUrl());
            if (!visit) {
                values.put(COL_VISITS, 0);
                values.put(COL_VISIT_TIME, record.getVisitTime());
            }
            db.insert(TABLE, null, values);
        } else if (values.size() > 0) {
            db.update(TABLE, values, COL_URL + "=?", new String[] {record.getUrl()});
        }
    }

    private static byte[] toPng(Bitmap icon) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The sites visited at least once, most recent visit first, at most limit of them (URL,
     * title and visit time; no icon).
     */
    public synchronized List<VisitedSiteRecord> queryRecentSites(int limit) {
        List<VisitedSiteRecord> sites = new ArrayList<VisitedSiteRecord>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + COL_URL + ", " + COL_TITLE + ", " + COL_VISIT_TIME
                + " FROM " + TABLE + " WHERE " + COL_VISITS + " > ? ORDER BY " + COL_VISIT_TIME
                + " DESC LIMIT ?", new String[] {"0", String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                VisitedSiteRecord site = new VisitedSiteRecord();
                site.setUrl(cursor.getString(0));
                site.setTitle(cursor.getString(1));
                site.setVisitTime(cursor.getLong(2));
                sites.add(site);
            }
        } finally {
            cursor.close();
        }
        return sites;
    }
}
