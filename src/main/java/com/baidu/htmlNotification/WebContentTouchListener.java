/*
 * Turns each finger-up on the web view into a NOTIFICATIONCLICK broadcast with event 3 for the
 * page's notification. NotificationReceiver turns it into a dispatchEvent call.
 */
package com.baidu.htmlNotification;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class WebContentTouchListener implements View.OnTouchListener {
    final WebContentActivity activity;
    WebContentTouchListener(WebContentActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fires on every finger-up, so a single page can report several clicks.
        if (MotionEvent.ACTION_UP == event.getAction() && activity.replaceId != 0
                && activity.appId != null) {
            Intent intent2 = new Intent("android.intent.action.NOTIFICATIONCLICK",
                    Uri.fromParts("package", activity.packageName, null));
            intent2.putExtra("com.android.notification.ReplaceId", activity.replaceId);
            intent2.putExtra("com.android.notification.PackageName", activity.packageName);
            intent2.putExtra("com.android.notification.AppId", activity.appId);
            intent2.putExtra("com.android.notification.Event", 3);
            activity.sendBroadcast(intent2);
        }
        // Returning false leaves the touch to the web view, so scrolling and link taps still work.
        return false;
    }
}
