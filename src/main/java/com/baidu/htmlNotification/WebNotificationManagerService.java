/*
 * Runs a notification queue for client apps that talk to it through Messenger messages. Requests
 * reach ServiceHandler on a background HandlerThread. Show requests become NotificationProxy
 * entries that either replace a matching active entry or go through the pending list.
 * activatePending then moves them to the active list and sends the client a show message (3).
 * Cancels remove entries from both lists and send a cancel message (4). Click and close
 * broadcasts, and start intents, become dispatchEvent calls. These forward event message 5, may
 * launch the client app, and retire the active entry. Where the list code takes both locks, it
 * takes the active lock before the pending lock.
 */
package com.baidu.htmlNotification;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WebNotificationManagerService extends Service {

    /**
     * Started in onCreate and quit in onDestroy. All Messenger traffic is handled on its looper.
     */
    private HandlerThread handlerThread;
    private ServiceHandler handler;

    /**
     * This service's own package, set in onCreate. Broadcasts and start intents are acted on only
     * when they carry this package name.
     */
    String pkgName;
    /**
     * Null until onCreate. Clients bind to its binder, and the receiver and onStartCommand post to
     * it so their work runs on the handler thread.
     */
    Messenger mMessenger = null;
    /**
     * Maps a package name to the client Messenger it registered. Lookups that miss simply skip the
     * outgoing message.
     */
    final HashMap<String, Messenger> mClients = new HashMap<String, Messenger>();

    /**
     * Only putNotification adds to this list, and activatePending drains it completely.
     */
    final ArrayList<NotificationProxy> mPendingList = new ArrayList<NotificationProxy>();
    /**
     * Entries whose show message has been sent. Replacement and event dispatch match entries by
     * package, appId and replaceId, while cancel matches by package and hashCode.
     */
    final ArrayList<NotificationProxy> mActiveList = new ArrayList<NotificationProxy>();

    private BroadcastReceiver mReceiver = null;
    private final ArrayList<Integer> mReplaceIds = new ArrayList<Integer>();
    /**
     * Pre-incremented, so the first sequence is 1.
     */
    private int nextId = 0;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because startActivity is called from a service rather than an
     * activity. Does nothing if the package has no launcher activity.
     */
    void launchWithIntent(String pkgName, Intent intent) {
        String activityName = getLauncherActivity(pkgName);
        if (activityName != null) {
            intent.setClassName(pkgName, activityName);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Starts the package's launcher activity with a plain intent. Does nothing if the package has
     * none.
     */
    private void launchApp(String pkgName, String appId) {

        Intent intent = null;

        if (appId != null) {
            intent = new Intent();
        } else {
            intent = new Intent();
        }
        String activityName = getLauncherActivity(pkgName);

        if (activityName != null) {
            intent.setClassName(pkgName, activityName);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Assigns a sequence number, then either swaps the notification into a matching active slot or
     * queues it through putNotification.
     */
    final void showNotification(String pkgName, String appId, int replaceId, int hashCode,
            boolean isUrl) {
        Log.d("WebNotificationManagerService", "enter showNotification pkgName="
                + pkgName + " appId=" + appId + " replaceId=" + replaceId + " hashCode=" + hashCode);
        int sequence = generateId();
        // generateId returns 0 only after the counter wraps around through integer overflow.
        if (sequence != 0) {
            NotificationProxy proxy = new NotificationProxy(this);
            proxy.packageName = pkgName;
            proxy.appId = appId;
            proxy.replaceId = replaceId;
            proxy.hashCode = hashCode;
            proxy.isUrl = isUrl;
            proxy.sequence = sequence;
            // A false result also covers a match found while the new entry's package has no
            // registered client. The entry then goes through the pending list.
            if (!replaceActive(proxy)) {
                putNotification(proxy);
            }
        } else {
            // Tells the client stored under the appId key to drop hashCode, with sequence 0.
            Messenger mClient = mClients.get(appId);
            if (mClient != null) {
                try {
                    Message message1 = Message.obtain(null, 4);
                    message1.arg1 = hashCode;
                    message1.arg2 = 0;
                    mClient.send(message1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Matches process names exactly, so a package that runs under a differently named process is
     * not counted as running.
     */
    private boolean isAppRunning(String pkgName) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not synchronized. Its only caller is showNotification, which runs on the handler thread.
     */
    private int generateId() {
        nextId++;
        return nextId;
    }

    /**
     * Returns the first resolved launcher activity of the package that has an activityInfo, or
     * null if there is none.
     */
    private String getLauncherActivity(String pkgName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgName);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null) {
                return info.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Cancels from pending first, then from active. Only a removal from the active list triggers
     * activatePending.
     */
    final void cancelNotification(String pkgName, int hashCode) {
        Log.d("WebNotificationManagerService", "enter cancelNotification pkgName=" + pkgName
                + " hashCode=" + hashCode);
        cancelPending(pkgName, hashCode);
        cancelActive(pkgName, hashCode);
    }

    /**
     * pkgName and appId must be non-null, because compareTo is called on them.
     */
    NotificationProxy findActiveProxy(String pkgName, String appId, int replaceId) {
        synchronized (mActiveList) {
            for (NotificationProxy proxy : mActiveList) {
                if (replaceId == proxy.replaceId && pkgName.compareTo(proxy.packageName) == 0
                        && appId.compareTo(proxy.appId) == 0) {
                    return proxy;
                }
            }
        }
        return null;
    }

    // Moves every pending notification to the active list and tells its client to show it.
    void activatePending() {
        // Takes the active lock before the pending lock, the same order replaceActive and
        // cancelActive rely on when they call in.
        synchronized (mActiveList) {
            synchronized (mPendingList) {
                Iterator<NotificationProxy> iterator = mPendingList.iterator();
                while (iterator.hasNext()) {
                    NotificationProxy proxy = iterator.next();
                    // Removal goes through the iterator, which keeps iteration valid while the
                    // list shrinks.
                    iterator.remove();
                    mActiveList.add(proxy);
                    Log.i("WebNotificationManagerService", "checkActiveList: add to mActiveList proxy.mPkgName=" + proxy.packageName
                            + " proxy.appId=" + proxy.appId + " proxy.replaceId=" + proxy.replaceId);
                    // Without a registered client the entry still becomes active, but no show
                    // message is sent.
                    Messenger mClient = mClients.get(proxy.packageName);
                    if (mClient != null) {
                        try {
                            Message message = Message.obtain(null, 3);
                            message.arg1 = proxy.hashCode;
                            message.arg2 = proxy.sequence;
                            mClient.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * If an entry with the same package, appId and replaceId is pending, its client is sent a
     * cancel and the new entry takes its index. Otherwise the new entry is appended. Example:
     * pending [A, B, C] plus B' matching B at index 1 sends a cancel for B and leaves [A, B', C].
     * activatePending then promotes everything.
     */
    void putNotification(NotificationProxy proxy) {
        Log.i("WebNotificationManagerService", "putNotificationPL: packageName=" + proxy.packageName
                + " appId=" + proxy.appId + " replaceId=" + proxy.replaceId);
        synchronized (mPendingList) {
            // Defaults to the end of the list, which means append.
            int index = mPendingList.size();
            for (NotificationProxy proxy2 : mPendingList) {
                if (proxy2.replaceId == proxy.replaceId
                        && proxy.packageName.compareTo(proxy2.packageName) == 0
                        && proxy.appId.compareTo(proxy2.appId) == 0) {
                    try {
                        Messenger mClient = mClients.get(proxy2.packageName);
                        if (mClient != null) {
                            Message message1 = Message.obtain(null, 4);
                            message1.arg1 = proxy2.hashCode;
                            message1.arg2 = proxy2.sequence;
                            mClient.send(message1);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The index is read before removal, so the new entry lands in the old entry's
                    // slot.
                    index = mPendingList.indexOf(proxy2);
                    mPendingList.remove(proxy2);
                    // The break exits the for-each loop right after the removal, before its
                    // iterator advances again.
                    break;
                }
            }
            mPendingList.add(index, proxy);
        }
        // Called after the pending lock is released, so activatePending can take its locks in its
        // own order.
        activatePending();
    }

    /**
     * Removes only the first pending entry whose package and hashCode match, sending its client a
     * cancel first.
     */
    void cancelPending(String pkgName, int hashCode) {
        synchronized (mPendingList) {
            for (NotificationProxy proxy : mPendingList) {
                if (pkgName.compareTo(proxy.packageName) == 0 && proxy.hashCode == hashCode) {
                    Messenger mClient = mClients.get(proxy.packageName);
                    if (mClient != null) {
                        try {
                            Message message = Message.obtain(null, 4);
                            message.arg1 = proxy.hashCode;
                            message.arg2 = proxy.sequence;
                            mClient.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    mPendingList.remove(proxy);
                    // Breaking right after the removal keeps the for-each iterator from advancing
                    // over the changed list.
                    break;
                }
            }
        }
    }

    /**
     * Event 3 is the click sent by WebContentTouchListener, and event 4 is the close sent by
     * WebContentActivity.onDestroy.
     */
    public void dispatchEvent(String pkgName, String appId, int replaceId, int event) {
        Log.d("WebNotificationManagerService", "enter dispatchEvent pkgName="
                + pkgName + " appId =" + appId + "  replaceId=" + replaceId + "  event=" + event);

        NotificationProxy proxy = findActiveProxy(pkgName, appId, replaceId);
        Messenger mClient = mClients.get(pkgName);
        // A click launches the client app unless the matched active notification is a URL
        // notification.
        if (event == 3 && (proxy == null || (proxy != null && !proxy.isUrl))) {
            if (isAppRunning(pkgName)) {
                launchApp(pkgName, null);
            } else {
                launchApp(pkgName, appId);
            }
        }

        // The event goes in the bundle. arg1 and arg2 carry the hashCode and sequence that the
        // client uses to identify the notification.
        if (proxy != null && mClient != null) {
            try {
                Message message = Message.obtain(null, 5);
                Bundle bundle = new Bundle();
                bundle.putInt("event", event);
                message.setData(bundle);
                message.arg1 = proxy.hashCode;
                message.arg2 = proxy.sequence;
                mClient.send(message);
                // A click on a URL notification keeps it active. Any other event retires it and
                // promotes pending entries. Example: event 4 on an active entry removes it and
                // calls activatePending.
                if (event != 3 || !proxy.isUrl) {
                    int index = mActiveList.indexOf(proxy);
                    if (index != -1) {
                        mActiveList.remove(index);
                        activatePending();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same matching as cancelPending, but a removal also triggers activatePending once the active
     * lock is released.
     */
    void cancelActive(String pkgName, int hashCode) {
        boolean found = false;
        synchronized (mActiveList) {
            for (NotificationProxy proxy : mActiveList) {
                if (pkgName.compareTo(proxy.packageName) == 0 && proxy.hashCode == hashCode) {
                    Messenger mClient = mClients.get(proxy.packageName);
                    if (mClient != null) {
                        try {
                            Message msg = Message.obtain(null, 4);
                            msg.arg1 = proxy.hashCode;
                            msg.arg2 = proxy.sequence;
                            mClient.send(msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    mActiveList.remove(proxy);
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            activatePending();
        }
    }

    /**
     * Swaps the new entry into the slot of a matching active entry. The old entry's client
     * receives a cancel and the new entry's client receives a show. Example: active [X, Y] plus Y'
     * matching Y sends a cancel for Y and a show for Y', leaving [X, Y']. Returns true only when
     * the new entry was inserted, which requires its package to have a registered client.
     */
    boolean replaceActive(NotificationProxy proxy) {
        synchronized (mActiveList) {
            boolean isFound = false;
            // Without a successful removal of the old entry, the index stays at the list size and
            // the new entry is appended.
            int index = mActiveList.size();
            for (NotificationProxy proxy2 : mActiveList) {
                if (proxy2.replaceId == proxy.replaceId
                        && proxy.packageName.compareTo(proxy2.packageName) == 0
                        && proxy.appId.compareTo(proxy2.appId) == 0) {
                    Log.i("WebNotificationManagerService", "replaceNotificationProxyAL proxy2.mHashCode=" + proxy2.hashCode);
                    Messenger mClient = mClients.get(proxy2.packageName);
                    if (mClient != null) {
                        try {
                            Message message1 = Message.obtain(null, 4);
                            message1.arg1 = proxy2.hashCode;
                            message1.arg2 = proxy2.sequence;
                            mClient.send(message1);
                            // The old entry is removed only after its cancel message has been sent
                            // without error.
                            index = mActiveList.indexOf(proxy2);
                            mActiveList.remove(proxy2);
                        } catch (RemoteException e2) {
                            e2.printStackTrace();
                        }
                    }
                    Messenger mMyClient = mClients.get(proxy.packageName);
                    if (mMyClient != null) {
                        try {
                            Message message1 = Message.obtain(null, 3);
                            message1.arg1 = proxy.hashCode;
                            message1.arg2 = proxy.sequence;
                            mMyClient.send(message1);
                        } catch (RemoteException e2) {
                            e2.printStackTrace();
                        }
                        mActiveList.add(index, proxy);
                        isFound = true;
                        break;
                    }
                }
            }
            return isFound;
        }
    }

    /**
     * Clients bind to the Messenger's binder and send it messages with codes 1 to 5.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * The thread must be started before getLooper is called, and the handler must exist before the
     * Messenger that wraps it. mMessenger is set before the receiver is registered, because the
     * receiver posts through it.
     */
    @Override
    public void onCreate() {
        Log.d("WebNotificationManagerService", "WebNotificationManagerService onCreat!!!   " + this);
        handlerThread = new HandlerThread("WebNotificationManagerService",
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        pkgName = this.getPackageName();
        handler = new ServiceHandler(this, handlerThread.getLooper());
        this.mMessenger = new Messenger(handler);
        IntentFilter filter = new IntentFilter();
        // Only intents whose data URI uses the package scheme match this filter. That is why the
        // activity and touch listener build their broadcasts with Uri.fromParts("package", ...).
        filter.addDataScheme("package");
        filter.addAction("android.intent.action.NOTIFICATIONCLICK");
        filter.addAction("android.intent.action.NOTIFICATIONCLOSE");
        mReceiver = new NotificationReceiver(this);
        registerReceiver(mReceiver, filter);
        // Broadcasts NOTIFICATIONSERVICE_CLOSE every time the service is created.
        Intent i = new Intent("android.intent.action.NOTIFICATIONSERVICE_CLOSE");
        sendBroadcast(i);
    }

    @Override
    public void onDestroy() {
        Log.i("WebNotificationManagerService", "###dev------enter onDestroy--------");
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Quitting the looper discards any messages still queued for the handler.
        handlerThread.quit();
    }

    /**
     * Repackages start-intent extras into the same message 5 that NotificationReceiver sends, so
     * dispatch runs on the handler thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("WebNotificationManagerService", "onStartCommand enter!");
        String pkgN = intent.getStringExtra("com.android.notification.PackageName");
        // A start intent without this service's package name, or with no package extra at all, is
        // ignored.
        if (pkgName.equals(pkgN)) {
            int replaceId = intent.getIntExtra("com.android.notification.ReplaceId", 0);
            String appId = intent.getStringExtra("com.android.notification.AppId");
            int event = intent.getIntExtra("com.android.notification.Event", 0);
            Log.d("WebNotificationManagerService", "onStartCommand enter! replaceId=" + replaceId
                    + " appId=" + appId + " event=" + event);
            try {
                Message message = Message.obtain(null, 5);
                Bundle bundle = new Bundle();
                bundle.putString("appId", appId);
                bundle.putString("packageName", pkgN);
                message.obj = appId;
                message.arg1 = replaceId;
                message.arg2 = event;
                message.setData(bundle);
                mMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed unless a new start request arrives.
        return START_NOT_STICKY;
    }
}
