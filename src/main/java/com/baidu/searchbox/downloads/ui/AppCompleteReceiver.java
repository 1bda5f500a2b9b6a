/*
 * Broadcast receiver that forwards the app-download-complete broadcast to the download task
 * manager, together with the download id read from the intent; a null action or any other action
 * is ignored.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.downloads.manager.DownloadTaskManager;

/*
 * 监听应用下载完成的receiver
 */
class AppCompleteReceiver extends BroadcastReceiver {

    final DownloadActivity activity;

    AppCompleteReceiver(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (DownloadActivity.DEBUG)
            Log.v("DownloadActivity", "app download complete receiver");

        String action = intent.getAction();
        if (action == null)
            return;

        if ("com.baidu.searchbox.download.APP_COMPLETE".equals(action)) {
            // A missing "download_id" extra yields -1, and that value is still passed on to the
            // manager.
            long downloadId = intent.getLongExtra("download_id", -1);
            DownloadTaskManager.getInstance(context).onAppDownloadComplete(downloadId, context, intent);
        }
    }
}
