package com.baidu.searchbox.bsearch.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The index's own record of its tables: for each, the version of the data it was last built from
 * and whether that build succeeded. A table needs an update when it is not indexed or its data's
 * version (told by its store before each sync) differs from the one recorded.
 */
public class InfoTable {
    private static final String TABLE = "bsearch_info";
    private static InfoTable sInstance;

    private SQLiteDatabase db;
    /**
     * versions holds what was last indexed successfully; newVersions holds what the stores
     * reported for this sync.
     */
    private final Map<String, String> versions = new HashMap<String, String>();
    private final Map<String, String> newVersions = new HashMap<String, String>();

    private InfoTable(SQLiteDatabase db) {
        this.db = db;
    }

    /** The first database given is kept; a call without one (during an upgrade) keeps none yet. */
    public static synchronized InfoTable getInstance(Context context, SQLiteDatabase db) {
        if (sInstance == null) {
            sInstance = new InfoTable(db);
        } else if (sInstance.db == null) {
            sInstance.db = db;
        }
        return sInstance;
    }

    public String getTableName() {
        return TABLE;
    }

    public void createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT PRIMARY KEY, version TEXT, indexed INTEGER)");
    }

    /** Reads the recorded versions of the tables indexed. */
    public synchronized void loadInfo() {
        versions.clear();
        // Failed builds (indexed = 0) are left out, so they count as needing an update.
        Cursor c = db.rawQuery("SELECT name, version FROM " + TABLE + " WHERE indexed = 1", null);
        try {
            while (c.moveToNext()) {
                versions.put(c.getString(0), c.getString(1));
            }
        } finally {
            c.close();
        }
    }

    synchronized void setVersion(String tableName, String version) {
        newVersions.put(tableName, version);
    }

    public synchronized boolean needsUpdate(String tableName) {
        String version = versions.get(tableName);
        // This is also true when a recorded table got no new version reported.
        return version == null || !version.equals(newVersions.get(tableName));
    }

    public void clearTable(String tableName) {
        // Deletes every row of the named table, not of bsearch_info.
        db.delete(tableName, null, null);
    }

    public synchronized void updateInfo(String tableName, boolean success) {
        ContentValues values = new ContentValues();
        values.put("name", tableName);
        values.put("version", newVersions.get(tableName));
        values.put("indexed", success ? 1 : 0);
        // REPLACE on the name key keeps exactly one row per table.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (success) {
            versions.put(tableName, newVersions.get(tableName));
        } else {
            // Forgetting the version makes the next needsUpdate true, so the build is retried.
            versions.remove(tableName);
        }
    }

    public boolean isIndexed(String tableName) {
        Cursor c = db.rawQuery("SELECT indexed FROM " + TABLE + " WHERE name = ?", new String[] {tableName});
        try {
            // A table with no row yet counts as not indexed.
            return c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }
}
