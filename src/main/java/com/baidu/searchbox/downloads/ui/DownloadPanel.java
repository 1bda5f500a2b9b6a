/*
 * Registers a receiver for the system's download-complete broadcast on the given activity, between
 * start and stop. For each broadcast it looks the download up by id, toasts its title and raises
 * the shared count of unseen finished downloads. A second start is ignored, stop can be called at
 * any time, and after release start does nothing.
 */
package com.baidu.searchbox.downloads.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.widget.Toast;

import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.util.AppUtils;

/**
 * Tells the user, while the activity is started, when one of the app's downloads finishes, and
 * counts it among the finished downloads not yet seen.
 */
public class DownloadPanel {
    private Activity activity;
    private BroadcastReceiver completeReceiver;

    public DownloadPanel(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // Returns early after release, and when a receiver is already registered, so it is never
        // added twice.
        if (this.activity == null || this.completeReceiver != null) {
            return;
        }
        this.completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the id extra yields -1.
                showCompleted(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        };
        this.activity.registerReceiver(this.completeReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
    }

    private void showCompleted(long id) {
        DownloadManager manager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager == null ? null : manager.query(new DownloadManager.Query().setFilterById(id));
        try {
            // Acts only when the query finds the download, so each broadcast gives at most one
            // toast and one count change.
            if (cursor != null && cursor.moveToFirst()) {
                String title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                Toast.makeText(this.activity, title, Toast.LENGTH_SHORT).show();
                // One more finished download not yet seen: the home and the downloads screen show a tip.
                SearchBoxDownloadControl.DownloadNews news = SearchBoxDownloadControl.getInstance(this.activity)
                        .getCompletedNews();
                // Read, then written back one higher: 2 unseen becomes 3.
                news.setNewCount(news.getNewCount() + 1);
            }
        } finally {
            AppUtils.closeQuietly(cursor);
        }
    }

    public void stop() {
        if (this.completeReceiver != null) {
            this.activity.unregisterReceiver(this.completeReceiver);
            // Cleared so a later start can register again and a second stop does nothing.
            this.completeReceiver = null;
        }
    }

    public void release() {
        stop();
        this.activity = null;
    }
}
