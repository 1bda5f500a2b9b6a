/*
 * Closes WebContentActivity when a WEBCONTENTCLOSE broadcast names the same package, appId and
 * replaceId as the page it shows.
 */
package com.baidu.htmlNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WebContentCloseReceiver extends BroadcastReceiver {
    final WebContentActivity activity;
    WebContentCloseReceiver(WebContentActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName = intent.getStringExtra("com.android.notification.PackageName");
        String appId = intent.getStringExtra("com.android.notification.AppId");
        int replaceId = intent.getIntExtra("com.android.notification.ReplaceId", 0);
        String action = intent.getAction();
        if (action.equals("android.intent.action.WEBCONTENTCLOSE")) {
            // All three values must match, so a close aimed at another notification leaves this
            // page open. finishedByUser is set before finish() so onDestroy sends no close event.
            if (pkgName != null && appId != null
                    && pkgName.equals(activity.packageName) && appId.equals(activity.appId)
                    && replaceId == activity.replaceId) {
                activity.finishedByUser = true;
                activity.finish();
            }
        }
    }
}
