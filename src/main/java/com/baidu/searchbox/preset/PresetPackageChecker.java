package com.baidu.searchbox.preset;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

/**
 * A copy of the app preset in the device's system image is a small one: its full package has to
 * be downloaded once. A download that failed or was removed is queued again.
 */
public class PresetPackageChecker {
    static final String PREFS_NAME = "preset_package";
    static final String KEY_DOWNLOAD_ID = "download_id";
    private final Context context;

    public PresetPackageChecker(Context context) {
        this.context = context;
    }

    public boolean needDownload() {
        boolean preset = (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        long id = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_DOWNLOAD_ID, -1);
        return preset && (id == -1 || isFailedOrGone(id));
    }

    private boolean isFailedOrGone(long id) {
        DownloadManager manager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        try {
            return !cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_FAILED;
        } finally {
            cursor.close();
        }
    }
}
