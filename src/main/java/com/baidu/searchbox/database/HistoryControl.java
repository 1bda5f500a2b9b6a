package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.SearchBox;

/**
 * The search history: each query searched, once, with the time it was last searched, in the
 * table clicklog of the database "history.db".
 */
public final class HistoryControl {
    /** The columns of the clicklog table. */
    public enum ClickLog {
        _id, query, hit_time
    }

    private static final String DB_NAME = "history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "clicklog";

    private static HistoryControl instance;

    private final SQLiteOpenHelper helper;

    private HistoryControl(Context context) {
        this.helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + ClickLog._id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + ClickLog.query + " TEXT NOT NULL UNIQUE, " + ClickLog.hit_time + " INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized HistoryControl getInstance() {
        if (instance == null) {
            instance = new HistoryControl(SearchBox.getAppContext());
        }
        return instance;
    }

    /** Records a search of the query now; a query searched before moves to the top. */
    public void addHistory(String query) {
        ContentValues values = new ContentValues();
        values.put(ClickLog.query.name(), query);
        values.put(ClickLog.hit_time.name(), System.currentTimeMillis());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The newest entries, at most limit of them, newest first; the caller closes the cursor. */
    public Cursor queryRecentHistory(int limit) {
        return helper.getReadableDatabase().query(TABLE, null, null, null, null, null,
                ClickLog.hit_time + " DESC, " + ClickLog._id + " DESC", String.valueOf(limit));
    }
}
