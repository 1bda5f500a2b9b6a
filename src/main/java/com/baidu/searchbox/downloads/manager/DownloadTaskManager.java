package com.baidu.searchbox.downloads.manager;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.AppUtils;

/**
 * The app's downloads, as the system DownloadManager keeps them: lists of finished and running
 * downloads for the downloads screen, deleting, and opening a finished app package.
 */
public class DownloadTaskManager {
    private static final boolean DEBUG = SearchBox.DEBUG;
    private static final String TAG = "DownloadTaskManager";

    /** The columns of the lists the downloads screen shows. */
    public static final String[] COLUMNS = {
            DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR };

    private static DownloadTaskManager instance;

    private final Context context;

    private DownloadTaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    private DownloadManager getManager() {
        return (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The finished downloads, newest first as the system lists them. */
    public Cursor queryCompleted() {
        return query(true);
    }

    /** The downloads not finished yet: pending, running, paused or failed. */
    public Cursor queryRunning() {
        return query(false);
    }

    /**
     * One pass over the system's list of the app's downloads, keeping the rows on either side of
     * STATUS_SUCCESSFUL in a cursor of their own.
     */
    private Cursor query(boolean completed) {
        MatrixCursor result = new MatrixCursor(COLUMNS);
        DownloadManager manager = getManager();
        Cursor cursor = manager == null ? null : manager.query(new DownloadManager.Query());
        try {
            while (cursor != null && cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                if ((status == DownloadManager.STATUS_SUCCESSFUL) != completed) {
                    continue;
                }
                result.addRow(new Object[] {
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)),
                        status,
                        cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) });
            }
        } finally {
            AppUtils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Deletes the downloads of the given ids. The system removes a download's file together with
     * its record, so deleteFiles only names what the caller asks for.
     */
    public void delete(boolean deleteFiles, long[] ids) {
        DownloadManager manager = getManager();
        if (manager == null || ids == null || ids.length == 0) {
            return;
        }
        int removed = manager.remove(ids);
        if (DEBUG) {
            Log.d(TAG, "delete " + ids.length + " (files: " + deleteFiles + "), removed " + removed);
        }
    }

    /** An app package finished downloading: hands it to the package installer. */
    public void onAppDownloadComplete(long id, Context context, Intent intent) {
        DownloadManager manager = getManager();
        Uri uri = manager == null || id < 0 ? null : manager.getUriForDownloadedFile(id);
        if (uri == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (ActivityNotFoundException e) {
            if (DEBUG) {
                Log.w(TAG, "no installer for " + uri, e);
            }
        }
    }
}
