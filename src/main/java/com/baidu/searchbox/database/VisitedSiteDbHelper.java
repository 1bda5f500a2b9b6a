package com.baidu.searchbox.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the visited-site database and creates its one table.
 */
class VisitedSiteDbHelper extends SQLiteOpenHelper {

    VisitedSiteDbHelper(Context context) {
        super(context, VisitedSiteControl.DB_NAME, null, VisitedSiteControl.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + VisitedSiteControl.TABLE + " ("
                + VisitedSiteControl.COL_URL + " TEXT PRIMARY KEY, "
                + VisitedSiteControl.COL_TITLE + " TEXT, "
                + VisitedSiteControl.COL_ICON + " BLOB, "
                + VisitedSiteControl.COL_VISIT_TIME + " INTEGER, "
                + VisitedSiteControl.COL_VISITS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + VisitedSiteControl.TABLE);
        onCreate(db);
    }
}
