/*
 * Creates the SQLite database behind the video position cache and rebuilds it on upgrade. It holds
 * one table with a unique source URL per row, plus a trigger that trims the table once it grows
 * past 100 rows.
 */
package com.baidu.searchbox.video.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

class CacheDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "cache";

    public static final String COL_SRC_URL = "src_url";
    public static final String COL_DEST_URL = "dest_url";
    public static final String COL_LAST_POS = "last_position";
    public static final String COL_TIME = "access_time";

    public static final int VERSION = 1;
    public static final String DATABASE_NAME = "videoCache.db";

    /**
     * The UNIQUE constraint on src_url makes a second insert for the same URL fail, which is why
     * VideoCache tries an update before it inserts.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_SRC_URL + " TEXT," + COL_DEST_URL + " TEXT," + COL_LAST_POS + " INTEGER," + COL_TIME + " INTEGER,"
            + " UNIQUE ( " + COL_SRC_URL + " )" + ");";

    /**
     * After any insert that leaves more than 100 rows, the trigger deletes the 30 rows with the
     * oldest access_time; e.g. the 101st insert leaves 71 rows.
     */
    private static final String CREATE_TRIGGER_SQL = "CREATE TRIGGER videoClearUpItemTrigger " + "AFTER INSERT ON " + TABLE_NAME + " WHEN ( SELECT count(*) FROM " + TABLE_NAME + " ) > 100 " + "BEGIN "
            + "DELETE FROM " + TABLE_NAME + " WHERE " + BaseColumns._ID + " IN (SELECT " + BaseColumns._ID + " FROM " + TABLE_NAME + " ORDER BY " + COL_TIME + " ASC LIMIT 30); " + "END";

    public CacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(CREATE_TRIGGER_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored position, because the table is dropped and rebuilt
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
