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

    AppCompleteReceiver(DownloadActivity paramDownloadActivity) {
        this.activity = paramDownloadActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        if (DownloadActivity.DEBUG)
            Log.v("DownloadActivity", "app download complete receiver");

        String vAction = paramIntent.getAction();
        // Intents without an action are ignored.
        if (vAction == null)
            return;

        if ("com.baidu.searchbox.download.APP_COMPLETE".equals(vAction)) {
            // A missing download_id extra yields -1, which is passed on unchanged.
            Long vDownloadId = Long.valueOf(paramIntent.getLongExtra("download_id", -1));
            DownloadTaskManager.getInstance(paramContext).onAppDownloadComplete(vDownloadId.longValue(), paramContext, paramIntent);
        }
    }
}
