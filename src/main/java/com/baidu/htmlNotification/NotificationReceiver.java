/*
 * Handles NOTIFICATIONCLICK and NOTIFICATIONCLOSE broadcasts aimed at the service's own package.
 * Event 5 starts the app's launcher activity directly with the notification's URL. Any other event
 * is repackaged as a message 5 and sent through the service's own Messenger, so ServiceHandler
 * processes it on the background handler thread instead of the main thread running this receiver.
 */
package com.baidu.htmlNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

class NotificationReceiver extends BroadcastReceiver {
    final WebNotificationManagerService service;

    NotificationReceiver(WebNotificationManagerService srv) {
        super();
        service = srv;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName = intent.getStringExtra("com.android.notification.PackageName");
        // A missing package extra gives null, which never equals the service's package, so the
        // broadcast is ignored.
        if (service.pkgName.equals(pkgName)) {
            int replaceId = intent.getIntExtra("com.android.notification.ReplaceId", 0);
            String appId = intent.getStringExtra("com.android.notification.AppId");
            int event = intent.getIntExtra("com.android.notification.Event", 0);

            String action = intent.getAction();
            if ("android.intent.action.NOTIFICATIONCLICK".equals(action)
                    || "android.intent.action.NOTIFICATIONCLOSE".equals(action)) {
                // Event 5 skips the notification lists entirely: the extras are copied into a new
                // intent and handed to launchWithIntent.
                if (event == 5) {
                    String csurl = intent.getStringExtra("com.android.notification.Url");
                    Intent notificationIntent = new Intent("baidu.intent.action.NOTIFICATION");
                    notificationIntent
                            .putExtra("com.android.notification.ReplaceId", replaceId);
                    notificationIntent.putExtra("com.android.notification.PackageName", pkgName);
                    notificationIntent.putExtra("com.android.notification.AppId", appId);
                    notificationIntent.putExtra("com.android.notification.Url", csurl);
                    service.launchWithIntent(pkgName, notificationIntent);
                } else {
                    try {
                        // The layout matches what ServiceHandler case 5 reads: replaceId in arg1,
                        // event in arg2, appId and packageName in the bundle.
                        Message message = Message.obtain(null, 5);
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", appId);
                        bundle.putString("packageName", pkgName);
                        // The handler reads appId from the bundle, not from obj.
                        message.obj = appId;
                        message.arg1 = replaceId;
                        message.arg2 = event;
                        message.setData(bundle);
                        service.mMessenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
