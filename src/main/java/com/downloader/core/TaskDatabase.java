/*
 * Wraps the task table for the download core. One writable SQLiteDatabase is opened from
 * TaskDbHelper at construction and handed to TaskDao for every update, delete, insert and query.
 * Callers therefore pass only content values and selections, and never see the database object.
 */
package com.downloader.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.downloader.db.CacheDao;
import com.downloader.db.TaskDao;
import com.downloader.db.TaskDbHelper;

public class TaskDatabase {

    private Context context;
    private TaskDbHelper helper;
    private SQLiteDatabase db;
    private TaskDao dao;
    private CacheDao cache;

    public TaskDatabase(Context context) {
        this.context = context;
        this.helper = new TaskDbHelper(this.context);
        // The database is opened once here on the constructing thread and kept for the object's
        // lifetime.
        this.db = this.helper.getWritableDatabase();
        this.dao = new TaskDao(this.context);
        this.cache = new CacheDao(this.context);
    }

    public int update(ContentValues contentValues, String where, String[] whereArgs) {
        return this.dao.update(this.db, contentValues, where, whereArgs);
    }

    public int delete(String where, String[] whereArgs) {
        return this.dao.delete(this.db, where, whereArgs);
    }

    /**
     * Creates a row with only uri, name, path and tasktype. submit appends the returned id to a
     * simple task's key, and DownloadWorker later fills current_bytes, data and status through
     * update with "_id=?".
     */
    public long insert(String uri, String name, String path, int type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uri", uri);
        contentValues.put("name", name);
        contentValues.put("path", path);
        contentValues.put("tasktype", type);

        return this.dao.insert(this.db, contentValues);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return this.dao.query(this.db, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
