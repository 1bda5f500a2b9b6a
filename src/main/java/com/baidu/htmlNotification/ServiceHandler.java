/*
 * Decodes messages sent to the service's Messenger and calls into the service on the single
 * background looper. Because all of them run on that looper, register, unregister, show, cancel
 * and dispatch requests run one at a time and never overlap. The what codes are 1 register, 2
 * unregister, 3 show, 4 cancel and 5 dispatch event. Requests missing their key fields are logged
 * and dropped without a reply.
 */
package com.baidu.htmlNotification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class ServiceHandler extends Handler {
    final WebNotificationManagerService service;

    ServiceHandler(WebNotificationManagerService srv, Looper looper) {
        super(looper);
        service = srv;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Registration stores the reply Messenger under the package name. Registering again
            // under the same name replaces the earlier Messenger.
            case 1:
                Bundle data = msg.getData();
                String pkgName = data.getString("packageName");
                Log.d("WebNotificationManagerService", "handleMessage::MSG_REGISTER_CLIENT Messenger=" + msg.replyTo +
                        " packageName=" + pkgName);
                if (pkgName != null && msg.replyTo != null) {
                    service.mClients.put(pkgName, msg.replyTo);
                }
                break;
            // Removing the last client stops the service, even if notifications are still pending
            // or active.
            case 2:
                data = msg.getData();
                pkgName = data.getString("packageName");
                Log.d("WebNotificationManagerService", "handleMessage::MSG_UNREGISTER_CLIENT packageName=" + pkgName);
                if (pkgName != null) {
                    service.mClients.remove(pkgName);
                    if (service.mClients.isEmpty()) {
                        service.stopSelf();
                    }
                }
                break;
            // Show request: arg1 carries replaceId and arg2 carries the client's hashCode. A
            // hashCode of 0 counts as missing, so the request is ignored.
            case 3:
                data = msg.getData();
                String appId = data.getString("appId");
                pkgName = data.getString("packageName");
                boolean isUrl = data.getBoolean("isUrl", false);
                int replaceId = msg.arg1;
                int hashCode = msg.arg2;
                Log.d("WebNotificationManagerService", "handleMessage::MSG_SHOW_NOTIFICATION packgeName=" + pkgName + " appId=" + appId +
                        " replaceId=" + replaceId + " hashCode=" + hashCode);
                if (appId != null && hashCode != 0) {
                    service.showNotification(pkgName, appId, replaceId, hashCode, isUrl);
                }
                break;
            // Cancel request: arg1 is the hashCode. The notification is matched by package and
            // hashCode, so appId plays no part.
            case 4:
                data = msg.getData();
                pkgName = data.getString("packageName");
                appId = data.getString("appId");
                hashCode = msg.arg1;
                Log.d("WebNotificationManagerService", "handleMessage::MSG_SHOW_NOTIFICATION packageName=" + pkgName + " hashCode=" +
                        hashCode);
                if (pkgName != null && hashCode != 0) {
                    service.cancelNotification(pkgName, hashCode);
                }
                break;
            // Event dispatch: arg1 is replaceId and arg2 is the event code. This is the message
            // that NotificationReceiver and onStartCommand post.
            case 5:
                data = msg.getData();
                pkgName = data.getString("packageName");
                appId = data.getString("appId");
                replaceId = msg.arg1;
                int event = msg.arg2;
                Log.d("WebNotificationManagerService", "handleMessage::MSG_DISPATCH_EVENT packgeName=" + pkgName + " appId=" + appId +
                        " replaceId=" + replaceId + " event=" + event);
                if (appId != null) {
                    service.dispatchEvent(pkgName, appId, replaceId, event);
                }
                break;
            // Unknown codes fall through to the base Handler.
            default:
                super.handleMessage(msg);
        }
    }
}
