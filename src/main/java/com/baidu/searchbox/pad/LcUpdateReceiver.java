/*
 * Mirrors the client-update library's download broadcasts in one ongoing notification that shows a
 * progress bar. Progress broadcasts post or refresh that notification, but only for downloads
 * whose file name contains this app's package name. Status broadcasts remove it when such a
 * download finishes, or when any download fails or is cancelled. Posting and cancelling share the
 * notification id 1000, so each progress update replaces the last one rather than stacking.
 */
package com.baidu.searchbox.pad;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.baidu.clientupdate.download.Download;

public class LcUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every action other than progress is handled in this branch and then returns. Only status
        // changes do anything here; all other actions are ignored.
        if (!"com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(intent
                .getAction())) {
            if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(intent
                    .getAction())) {
                Download download = (Download) intent
                        .getSerializableExtra("download");
                // A finished download removes the notification only if it is this app's own file.
                // A failed or cancelled download removes it whatever the file, because the id is
                // the same.
                if (Download.DownloadState.FINISH == download.getState()) {
                    if (download.fileName.contains(context.getApplicationContext()
                            .getPackageName())) {
                        notificationManager
                                .cancel(1000);
                    }
                } else if (Download.DownloadState.FAILED == download.getState()
                        || Download.DownloadState.CANCEL == download
                        .getState()) {
                    notificationManager
                            .cancel(1000);
                }
            }
            return;
        }
        // Defaults to 0 when the extra is absent, so the bar then shows empty and the text reads
        // "0%".
        int progress = intent
                .getIntExtra("progress", 0);
        Download download = (Download) intent
                .getSerializableExtra("download");

        if (download.fileName.contains(context.getApplicationContext()
                .getPackageName())) {
            // A new notification is built on every progress broadcast. FLAG_ONGOING_EVENT keeps
            // the user from swiping it away while the download runs.
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.tickerText = context
                    .getText(R.string.update_new_version_notification_title);
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            notification.when = System.currentTimeMillis();
            notification.contentView = new RemoteViews(context
                    .getApplicationContext().getPackageName(),
                    R.layout.pad_update_notification);
            notification.contentView.setTextViewText(
                    R.id.notification_download_percent,
                    String.valueOf(progress) + "%");
            notification.contentView.setTextViewText(
                    R.id.notification_download_title,
                    context.getText(R.string.update_new_version_notification_title));
            // The maximum is 100, so the progress value is taken as a percentage: 42 fills 42 of
            // 100 and matches the "42%" text set above.
            notification.contentView.setProgressBar(
                    R.id.notification_download_progress, 100, progress, false);
            notificationManager.notify(1000,
                    notification);
        }

    }
}
