/*
 * Keeps one application-wide instance for every history read and write, fetching the database from
 * BarcodeDBOpenHelper on each call, so after a release() the next call simply reopens it. add and
 * queryLimit lock this object, and each delete takes the same lock inside its runnable. As a
 * result, an async delete never overlaps an add or a query made through this class.
 */
package com.baidu.barcode.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.barcode.utils.Utility;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the scan history. Deletes take an async flag: true runs them on a thread of
 * their own, so the screen does not wait for the database.
 */
public class BarcodeControl {
    /**
     * Created on the first getInstance call and then kept; only the first caller's context is
     * used.
     */
    private static BarcodeControl instance;
    private final Context context;

    private BarcodeControl(Context context) {
        // Holding the application context keeps a passed activity from being retained by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized BarcodeControl getInstance(Context context) {
        if (instance == null) {
            instance = new BarcodeControl(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return BarcodeDBOpenHelper.getInstance(context).getWritableDatabase();
    }

    /** Keeps a scanned result; a text scanned before moves to the top instead of standing twice. */
    public synchronized void add(Result result) {
        SQLiteDatabase db = db();
        // Deleting rows with the same text first is what moves a repeated scan to the top: the new
        // row gets a higher _id, and queryLimit orders by _id.
        db.delete(BarcodeDBOpenHelper.TABLE, BarcodeDBOpenHelper.COL_TEXT + "=?", new String[] {result.getText()});
        ContentValues values = new ContentValues();
        values.put(BarcodeDBOpenHelper.COL_TEXT, result.getText());
        values.put(BarcodeDBOpenHelper.COL_FORMAT, result.getBarcodeFormat().name());
        values.put(BarcodeDBOpenHelper.COL_TIME, System.currentTimeMillis());
        db.insert(BarcodeDBOpenHelper.TABLE, null, values);
    }

    /** The newest scans first, at most limit of them. */
    public synchronized List<BarcodeInfo> queryLimit(int limit) {
        List<BarcodeInfo> list = new ArrayList<BarcodeInfo>();
        // Ordering by _id DESC gives newest first because AUTOINCREMENT ids only grow; a limit of
        // 20 becomes the SQL LIMIT "20".
        Cursor cursor = db().query(BarcodeDBOpenHelper.TABLE, null, null, null, null, null,
                BarcodeDBOpenHelper.COL_ID + " DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                BarcodeInfo info = new BarcodeInfo();
                info.id = cursor.getLong(cursor.getColumnIndexOrThrow(BarcodeDBOpenHelper.COL_ID));
                info.text = cursor.getString(cursor.getColumnIndexOrThrow(BarcodeDBOpenHelper.COL_TEXT));
                info.format = cursor.getString(cursor.getColumnIndexOrThrow(BarcodeDBOpenHelper.COL_FORMAT));
                info.time = cursor.getLong(cursor.getColumnIndexOrThrow(BarcodeDBOpenHelper.COL_TIME));
                list.add(info);
            }
        } finally {
            // Closed in finally so a failing column lookup does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * Matches by id alone; info must be non-null and carry the id read by queryLimit.
     */
    public void delete(boolean async, final BarcodeInfo info) {
        run(async, new Runnable() {
            public void run() {
                synchronized (BarcodeControl.this) {
                    db().delete(BarcodeDBOpenHelper.TABLE, BarcodeDBOpenHelper.COL_ID + "=?",
                            new String[] {String.valueOf(info.id)});
                }
            }
        });
    }

    public void deleteAll(boolean async) {
        run(async, new Runnable() {
            public void run() {
                synchronized (BarcodeControl.this) {
                    db().delete(BarcodeDBOpenHelper.TABLE, null, null);
                }
            }
        });
    }

    /**
     * With async set, each call starts a new thread and returns at once; otherwise the delete
     * finishes on the caller's thread before the method returns.
     */
    private void run(boolean async, Runnable task) {
        if (async) {
            Utility.newThread(task, "barcode_history_delete").start();
        } else {
            task.run();
        }
    }
}
