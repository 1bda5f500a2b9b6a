/*
 * SQLite helper that fills the location database from a bundled raw SQL script when the database
 * is first created. onCreate runs reloadLocations inside one transaction, which drops the old
 * table and then executes the script line by line. onUpgrade does nothing, so a version change
 * keeps the existing data.
 */
package com.baidu.searchbox.pad.weather.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.pad.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class LocationDbHelper extends SQLiteOpenHelper {

    private Context context;

    /**
     * A null cursor factory is passed, so the platform's default cursor is used.
     */
    public LocationDbHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only runs when the database file is first created, so the script is loaded once per
        // install unless the file is removed.
        reloadLocations(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Rebuilds the locations table by running the bundled SQL script line by line.
    private void reloadLocations(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // The drop is wrapped on its own so that a failure here does not stop the script from
            // running.
            db.execSQL("DROP TABLE IF EXISTS 'LocationInfo'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedReader reader = null;
        try {
            long begin = System.currentTimeMillis();
            // Resource R.raw.locations is read as text with the platform default charset.
            InputStream rawFile = context.getResources().openRawResource(R.raw.locations);
            reader = new BufferedReader(new InputStreamReader(rawFile));
            String statement = null;
            // Each line of the script must hold exactly one complete SQL statement, because
            // execSQL runs a single statement per call.
            while ((statement = reader.readLine()) != null) {
                db.execSQL(statement);
            }
            WeatherLog.debug("WeatherProvider", "database cost time " + (System.currentTimeMillis() - begin) + "ms");
        } catch (IOException e) {
            e.printStackTrace();
            WeatherLog.error("WeatherProvider", "database error " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The transaction is marked successful in the finally block even after an IOException,
            // so statements executed before the read failure are still committed.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

}
