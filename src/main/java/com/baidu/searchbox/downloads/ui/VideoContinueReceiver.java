/*
 * Broadcast receiver that, on the video-continue action, starts VideoContinueActivity in a new
 * task and then removes the sticky broadcast; a null action or any other action is ignored.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*
 * 监听视频继续下载的receiver，收到后打开VideoContinueActivity
 */
class VideoContinueReceiver extends BroadcastReceiver {
    
    final DownloadActivity activity;

    VideoContinueReceiver(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (DownloadActivity.DEBUG)
            Log.v("DownloadActivity", "视频下载监听 receiver");
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if ("com.baidu.searchbox.download.VIDEO_CONTINUE".equals(action)) {
            Intent continueIntent = new Intent(context, VideoContinueActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
            // context.
            continueIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(continueIntent);
            // Removing the sticky broadcast keeps it from being delivered again to receivers
            // registered later, which would reopen the screen.
            context.removeStickyBroadcast(intent);
        }
    }
}
