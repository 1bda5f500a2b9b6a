/*
 * Holds one notification's identity (package, appId, replaceId), client hashCode, URL flag and
 * service-assigned sequence number.
 */
package com.baidu.htmlNotification;

class NotificationProxy {
    String appId;
    int replaceId;
    int hashCode;
    boolean isUrl;
    String packageName;
    int sequence;

    final WebNotificationManagerService owner;

    NotificationProxy(WebNotificationManagerService sv) {
        super();
        owner = sv;
    }
}
