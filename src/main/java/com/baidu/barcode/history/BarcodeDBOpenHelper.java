/*
 * Creates the single history table and hands out one shared helper; the database opens when first
 * asked for. release() closes it and drops the helper, so the next getInstance builds a new one.
 */
package com.baidu.barcode.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The scan history database: one table of scans, opened once and closed by release(). */
public class BarcodeDBOpenHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "barcode.db";
    static final String TABLE = "history";
    static final String COL_ID = "_id";
    static final String COL_TEXT = "text";
    static final String COL_FORMAT = "format";
    static final String COL_TIME = "time";

    private static BarcodeDBOpenHelper instance;

    private BarcodeDBOpenHelper(Context context) {
        // The schema version is 1; raising it runs onUpgrade on existing databases.
        super(context, DB_NAME, null, 1);
    }

    static synchronized BarcodeDBOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BarcodeDBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Closes the database; the next use opens it again. */
    public static synchronized void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused, which the newest-first ordering by _id relies
        // on; text and format may not be null.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TEXT + " TEXT NOT NULL, " + COL_FORMAT + " TEXT NOT NULL, " + COL_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored scan instead of migrating the rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
