package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.SearchBox;

import java.util.ArrayList;
import java.util.List;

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

    /** The query searched last, or "" when there is no history. */
    public String getLastQuery() {
        Cursor cursor = queryRecentHistory(1);
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(ClickLog.query.name())) : "";
        } finally {
            cursor.close();
        }
    }

    /** The time in milliseconds of the last search, or 0 when there is no history. */
    public long getLastQueryTime() {
        Cursor cursor = queryRecentHistory(1);
        try {
            return cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndexOrThrow(ClickLog.hit_time.name())) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The searched queries that begin with the prefix (all of them for an empty one), newest first,
     * at most limit, as history suggestions.
     */
    public List<Suggestion> queryHistory(String prefix, int limit) {
        String escaped = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {ClickLog.query.name()},
                ClickLog.query + " LIKE ? ESCAPE '\\'", new String[] {escaped + "%"}, null, null,
                ClickLog.hit_time + " DESC, " + ClickLog._id + " DESC", String.valueOf(limit));
        List<Suggestion> result = new ArrayList<Suggestion>();
        try {
            while (cursor.moveToNext()) {
                Suggestion suggestion = new Suggestion();
                suggestion.setSourceName("web");
                suggestion.setText1(cursor.getString(0));
                suggestion.setUserQuery(cursor.getString(0));
                suggestion.setHistory(true);
                result.add(suggestion);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Deletes one query from the history. */
    public void deleteHistory(String query) {
        helper.getWritableDatabase().delete(TABLE, ClickLog.query + " = ?", new String[] {query});
    }

    /** Deletes the whole history. */
    public void clearHistory() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
