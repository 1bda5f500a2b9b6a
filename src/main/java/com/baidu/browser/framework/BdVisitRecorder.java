/*
 * Stores page-to-page visit rows in one SQLite table through a helper built lazily and shared by
 * the whole process. add always inserts a new row. update rewrites the row with the same from
 * page, URL and to page, and falls back to add when none matches. Each write stamps the row with
 * the current time in milliseconds.
 */
package com.baidu.browser.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records the browser's visits from one page to another: the page visited from, the URL shown at
 * the time, the accounts (bduss) on each side and how many visits were made.
 */
public final class BdVisitRecorder {
    static final String DB_NAME = "visit_record.db";
    static final String TABLE = "visit_record";

    /**
     * Built on the first db() call from the application context, so this static field holds no
     * activity.
     */
    private static VisitDbHelper helper;

    private BdVisitRecorder() {
    }

    /**
     * Synchronized so that first calls made at the same time build only one helper.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new VisitDbHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    private static ContentValues values(String from, String url, String fromBduss, String to, String toBduss, long visitNum) {
        ContentValues values = new ContentValues();
        values.put("from_page", from);
        values.put("url", url);
        values.put("from_bduss", fromBduss);
        values.put("to_page", to);
        values.put("to_bduss", toBduss);
        values.put("visit_num", visitNum);
        values.put("time", System.currentTimeMillis());
        return values;
    }

    public static void add(Context context, String from, String url, String fromBduss, String to, String toBduss, long visitNum) {
        db(context).insert(TABLE, null, values(from, url, fromBduss, to, toBduss, visitNum));
    }

    /** Updates the record of the same from page, URL and to page; adds one when there is none. */
    public static void update(Context context, String from, String url, String fromBduss, String to, String toBduss, long visitNum) {
        // String.valueOf turns a null argument into the text "null", so such an argument matches
        // only rows that hold that text.
        String[] args = {String.valueOf(from), String.valueOf(url), String.valueOf(to)};
        // Every matching row is overwritten, including its bduss values, count and time, so rows
        // sharing a key all change together.
        int rows = db(context).update(TABLE, values(from, url, fromBduss, to, toBduss, visitNum),
                "from_page = ? AND url = ? AND to_page = ?", args);
        // Zero rows means no record with this key exists yet.
        if (rows == 0) {
            add(context, from, url, fromBduss, to, toBduss, visitNum);
        }
    }

    static class VisitDbHelper extends SQLiteOpenHelper {
        VisitDbHelper(Context context) {
            // Schema version 1, with a null factory so the default cursor is used.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, from_page TEXT, url TEXT, "
                    + "from_bduss TEXT, to_page TEXT, to_bduss TEXT, visit_num INTEGER, time INTEGER)");
        }

        /**
         * With only version 1 there is nothing to migrate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
