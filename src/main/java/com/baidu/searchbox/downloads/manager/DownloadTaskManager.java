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

import java.util.Locale;

/**
 * The app's downloads, as the system DownloadManager keeps them: the lists of the downloads screen
 * (all downloads, finished ones by kind), deleting, and opening a finished app package.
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
        // The singleton keeps the application context, so it never holds an activity alive.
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

    /** The kinds of finished downloads; the picture kind is 2 as the downloads screen names it. */
    public static final int CATEGORY_APP = 0;
    public static final int CATEGORY_VIDEO = 1;
    public static final int CATEGORY_PICTURE = 2;
    public static final int CATEGORY_MUSIC = 3;
    public static final int CATEGORY_OTHER = 4;
    public static final int CATEGORY_COUNT = 5;

    /** All the app's downloads, finished or not. */
    public Cursor queryAll() {
        return query(null, -1);
    }

    /** The finished downloads of one kind (CATEGORY_*). */
    public Cursor queryCategory(int category) {
        return query(Boolean.TRUE, category);
    }

    /** The number of finished downloads of each kind, indexed by CATEGORY_*. */
    public int[] countCategories() {
        int[] counts = new int[CATEGORY_COUNT];
        Cursor cursor = query(Boolean.TRUE, -1);
        try {
            int column = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
            while (cursor.moveToNext()) {
                // getCategory only returns 0 to 4, so the index stays within CATEGORY_COUNT.
                counts[getCategory(cursor.getString(column))]++;
            }
        } finally {
            cursor.close();
        }
        return counts;
    }

    /** The kind of a downloaded file, by the extension of its name. */
    public static int getCategory(String path) {
        // A null URI is treated as an empty name and falls through to CATEGORY_OTHER.
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.equals("apk")) {
            return CATEGORY_APP;
        } else if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("flv") || ext.equals("mkv")) {
            return CATEGORY_VIDEO;
        } else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
                || ext.equals("bmp") || ext.equals("webp")) {
            return CATEGORY_PICTURE;
        } else if (ext.equals("mp3") || ext.equals("aac") || ext.equals("wav") || ext.equals("ogg")) {
            return CATEGORY_MUSIC;
        }
        return CATEGORY_OTHER;
    }

    /**
     * One pass over the system's list of the app's downloads, keeping the finished (TRUE) or the
     * unfinished (FALSE) rows, or all (null); with a category >= 0 only the files of that kind.
     */
    private Cursor query(Boolean completed, int category) {
        // The result is never null: with no manager or no rows it is empty.
        MatrixCursor result = new MatrixCursor(COLUMNS);
        DownloadManager manager = getManager();
        // The rows are copied into the MatrixCursor so the system cursor can be closed before
        // returning.
        Cursor cursor = manager == null ? null : manager.query(new DownloadManager.Query());
        try {
            while (cursor != null && cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // FALSE keeps every row that is not successful, so failed downloads are included
                // with the running ones.
                if (completed != null && (status == DownloadManager.STATUS_SUCCESSFUL) != completed.booleanValue()) {
                    continue;
                }
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                // Rows with a null local URI only match a category filter of CATEGORY_OTHER.
                if (category >= 0 && getCategory(localUri) != category) {
                    continue;
                }
                result.addRow(new Object[] {
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)),
                        status,
                        localUri,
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
        // Returns without calling the system for a null or empty id list.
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
        // A negative id, such as a missing extra, is never passed to the manager.
        Uri uri = manager == null || id < 0 ? null : manager.getUriForDownloadedFile(id);
        if (uri == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer. The read grant lets it open
        // the content URI.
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
