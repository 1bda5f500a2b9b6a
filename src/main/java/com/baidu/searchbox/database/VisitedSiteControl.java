package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * The visited-site store (SQLite). addVisitedSite counts a new visit of a URL; saveRecord updates
 * the title and icon of a URL already stored, without counting a visit.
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
     * Records a visit: a new URL is inserted with one visit, a known one gets its count raised
     * and its title and time replaced.
     */
    public synchronized void addVisitedSite(VisitedSiteRecord record) {
        if (TextUtils.isEmpty(record.getUrl())) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int visits = 0;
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
        values.put(COL_URL, record.getUrl());
        values.put(COL_TITLE, record.getTitle());
        values.put(COL_VISIT_TIME, record.getVisitTime());
        values.put(COL_VISITS, visits + 1);
        if (record.getIcon() != null) {
            values.put(COL_ICON, toPng(record.getIcon()));
        }
        if (visits == 0) {
            db.insert(TABLE, null, values);
        } else {
            db.update(TABLE, values, COL_URL + "=?", new String[] {record.getUrl()});
        }
    }

    /**
     * Updates the title and the icon of a stored URL; a URL not stored yet is left out.
     */
    public synchronized void saveRecord(VisitedSiteRecord record) {
        if (TextUtils.isEmpty(record.getUrl())) {
            return;
        }
        ContentValues values = new ContentValues();
        if (record.getTitle() != null) {
            values.put(COL_TITLE, record.getTitle());
        }
        if (record.getIcon() != null) {
            values.put(COL_ICON, toPng(record.getIcon()));
        }
        if (values.size() > 0) {
            mHelper.getWritableDatabase().update(TABLE, values, COL_URL + "=?",
                    new String[] {record.getUrl()});
        }
    }

    private static byte[] toPng(Bitmap icon) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
