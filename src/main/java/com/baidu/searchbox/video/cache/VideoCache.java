/*
 * Remembers the last playback position for each source URL, in an in-memory Hashtable and, when
 * flag 4 is set, in the SQLite cache table. savePosition writes to memory first, then updates the
 * URL's row or inserts one if no row changed, and finally notifies the listeners. getPosition
 * reads memory and falls back to the database, copying a database hit back into memory. The
 * constructor sets only flag 4, so the flag 1 and flag 2 branches in getPosition are not taken
 * unless other code in the package sets those flags.
 */
package com.baidu.searchbox.video.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.video.VideoLog;

import java.util.ArrayList;
import java.util.Hashtable;

public class VideoCache extends BitFlags {
    /**
     * Positions keyed by source URL; savePosition and database hits in getPosition fill it, and
     * nothing here removes entries.
     */
    private Hashtable<String, CacheEntry> entries = new Hashtable<String, CacheEntry>();
    private ArrayList<CacheListener> listeners = new ArrayList<CacheListener>();
    private CacheDatabaseHelper dbHelper = null;

    public VideoCache(Context context) {
        this.dbHelper = new CacheDatabaseHelper(context);
        // flag 4: positions are also kept in the database
        addFlag(4);
    }

    /**
     * A duplicate src_url hits the UNIQUE constraint, which is only logged, so the existing row
     * stays as it was.
     */
    private void insertRecord(String url, String path, int position, long timestamp) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("src_url", url);
            values.put("dest_url", path);
            values.put("last_position", position);
            values.put("access_time", timestamp);
            db.insertOrThrow("cache", null, values);
        } catch (SQLiteConstraintException e) {
            VideoLog.info("SimpleCache", "constraint e = " + e.getMessage());
        }
    }

    /**
     * Because src_url is unique, at most one row matches; if several did, the last row read would
     * win. Returns null when no row matches or when an exception is caught and logged.
     */
    private CacheEntry queryRecord(String url) {
        CacheEntry entry = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] fields = new String[] {"dest_url", "last_position", "access_time"};
            String where = "src_url = ?";
            c = db.query("cache", fields, where, new String[] {url}, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String dest_url = c.getString(c.getColumnIndex("dest_url"));
                    int last_position = c.getInt(c.getColumnIndex("last_position"));
                    long access_time = c.getLong(c.getColumnIndex("access_time"));
                    entry = new CacheEntry(dest_url, last_position, access_time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoLog.error("SimpleCache", "error: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entry;
    }

    /**
     * Returns the number of rows changed, which is 0 when the URL has no row yet; dest_url is left
     * untouched.
     */
    private int updateRecord(String url, int position, long timestamp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("src_url", url);
        values.put("last_position", position);
        values.put("access_time", timestamp);
        return db.update("cache", values, "src_url = ?", new String[] {url});
    }

    public void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * An existing memory entry only has its position changed; its path and timestamp stay as they
     * were when it was first created.
     */
    synchronized public void savePosition(String url, String path, int position, long timestamp) {
        CacheEntry entry = (CacheEntry) entries.get(url);
        if (entry != null) {
            entry.position = position;
        } else {
            entry = new CacheEntry(path, position, timestamp);
        }
        entries.put(url, entry);

        //save to database
        if (hasFlag(4)) {
            int updated = 0;
            updated = updateRecord(url, position, timestamp);
            // Zero rows updated means the URL is new to the database, so it is inserted.
            // Refreshing access_time on each update keeps often-used URLs out of the trigger's
            // oldest-30 trim.
            if (updated <= 0) {
                insertRecord(url, path, position, timestamp);
            }
        }

        // Copying to an array first lets a listener add or remove listeners inside its callback
        // without breaking the loop.
        CacheListener[] array = new CacheListener[listeners.size()];
        listeners.toArray(array);
        for (CacheListener l : array) {
            l.onPositionChanged(url, path, position);
        }
    }

    /**
     * Returns 0 when the position is unknown, so a caller cannot tell an unplayed URL from one
     * saved at 0. E.g. with only flag 4 set, a URL stored at 5000 but absent from memory is read
     * from the database on the first call, cached, and answered from memory afterwards.
     */
    synchronized public int getPosition(String url) {
        int pos = 0;
        if (hasFlag(1)) {
            pos = 0;
        } else if (hasFlag(2)) {
            // memory only
            CacheEntry entry = (CacheEntry) entries.get(url);
            pos = (entry != null ? entry.position : 0);
        } else if (hasFlag(4)) {
            CacheEntry entry = (CacheEntry) entries.get(url);
            if (entry != null) {
                pos = entry.position;
            } else {
                entry = queryRecord(url);
                if (entry != null) {
                    pos = entry.position;
                    entries.put(url, entry);
                }
            }

        }
        return pos;
    }

    /**
     * Checks memory and then the database, but unlike getPosition it does not copy a database hit
     * into memory.
     */
    synchronized public boolean isCached(String url) {
        boolean hasCached = false;
        hasCached = entries.containsKey(url);
        if (!hasCached) {
            CacheEntry entry = queryRecord(url);
            hasCached = entry != null;
        }
        return hasCached;
    }

}
