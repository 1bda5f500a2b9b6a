/*
 * Binds WebNotificationManagerService by its component with real service binding enabled, then
 * talks to it over Messengers. send packs the package name and app id into the message's Bundle,
 * arg1 and arg2 into its fields, and the client messenger into replyTo. Replies are recorded on
 * the main looper as "what:arg1", so the tests can check the order of replies for showing,
 * replacing and cancelling notifications. Other tests drive WebContentActivity directly to check
 * the URL its page loads, the close broadcast and the reply sent when the page is destroyed. setUp
 * must set the system properties before bind runs, and tearDown clears them again.
 */
package com.baidu.htmlNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.ViewGroup;

import com.baidu.webkit.sdk.BWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web notification service as another app binds it, and the page of a notification. */
@RunWith(RobolectricTestRunner.class)
public class WebNotificationTest {
    /**
     * Package name sent as the client's in every message, except where a test passes its own.
     */
    private static final String CLIENT = "com.example.reader";

    /** The replies that reach the client's messenger, as "what:arg1". */
    private final List<String> replies = new ArrayList<String>();
    /**
     * Tied to the main looper, so a reply is recorded only when a test idles that looper;
     * awaitReplies does this.
     */
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.what + ":" + msg.arg1);
        }
    });
    /**
     * Stays null until onServiceConnected runs, which happens during the idle in bind. Calling
     * send before bind throws a NullPointerException.
     */
    private Messenger service;

    @Before
    public void setUp() {
        // Binding starts the service that the manifest declares for the component.
        System.setProperty("robolectric.bindRealServices", "true");
        // Android 14's check of the export flags of registered receivers.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    private void bind() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(
                new ComponentName(context.getPackageName(), WebNotificationManagerService.class.getName()));
        assertTrue(context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = new Messenger(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE));
        // The connection callback runs only when the main looper is drained; after this idle the
        // service field is set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(int what, String appId, int arg1, int arg2) throws Exception {
        send(CLIENT, what, appId, arg1, arg2);
    }

    /**
     * A null appId is stored in the Bundle as null. Every message carries the client messenger, so
     * replies reach the replies list.
     */
    private void send(String packageName, int what, String appId, int arg1, int arg2) throws Exception {
        Message message = Message.obtain(null, what, arg1, arg2);
        Bundle data = new Bundle();
        data.putString("packageName", packageName);
        data.putString("appId", appId);
        message.setData(data);
        message.replyTo = client;
        service.send(message);
    }

    /** The service works on its own thread; its replies come back on the main one. */
    private void awaitReplies(int count) throws InterruptedException {
        // Polls up to 250 times, 10 ms apart (about 2.5 s). It returns quietly if fewer replies
        // came, and the caller's assertEquals then shows what did arrive.
        for (int i = 0; i < 250 && replies.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void boundClientShowsTwoNotificationsAndCancelsOne() throws Exception {
        bind();
        // Message 1 draws no reply of its own; the three messages after it account for all three
        // expected replies.
        send(1, null, 0, 0);
        send(3, "news", 1, 101);
        send(3, "news", 2, 202);
        // The cancel names the notification by the value that was sent as arg2 when it was shown
        // (101); here that value is passed as arg1.
        send(4, "news", 101, 0);
        awaitReplies(3);
        // Each shown one is activated (3, by its hash code); the cancelled one is taken down (4).
        assertEquals(Arrays.asList("3:101", "3:202", "4:101"), replies);
    }

    @Test
    public void notificationShownAgainUnderItsReplaceIdTakesTheOldOnesPlace() throws Exception {
        bind();
        send(1, null, 0, 0);
        send(3, "news", 1, 101);
        // Same app id and the same arg1 of 1 as the message before it. The old notification 101 is
        // taken down (4) before the new one 102 is activated (3).
        send(3, "news", 1, 102);
        awaitReplies(3);
        assertEquals(Arrays.asList("3:101", "4:101", "3:102"), replies);
    }

    /**
     * The page extras carry replace id 1, which matches the notification shown with arg1 of 1 in
     * the test that destroys the page.
     */
    private static Intent page(String packageName) {
        return new Intent()
                .putExtra("com.android.notification.Url", "http://www.example.com/news/1")
                .putExtra("com.android.notification.PackageName", packageName)
                .putExtra("com.android.notification.AppId", "news")
                .putExtra("com.android.notification.ReplaceId", 1);
    }

    /** The service hears the page's close for its own package and tells the client (5). */
    @Test
    public void pageClosedByTheSystemEndsItsNotification() throws Exception {
        bind();
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // The service acts on a page's close only for its own package, so these messages name the
        // app's package instead of CLIENT.
        send(own, 1, null, 0, 0);
        send(own, 3, "news", 1, 101);
        awaitReplies(1);
        // Destroying the page triggers the reply 5. That reply carries the same 101 that was sent
        // as arg2 when the notification was shown.
        Robolectric.buildActivity(WebContentActivity.class, page(own)).setup().destroy();
        awaitReplies(2);
        assertEquals(Arrays.asList("3:101", "5:101"), replies);
    }

    @Test
    public void pageOfANotificationLoadsItsUrl() {
        WebContentActivity activity = Robolectric.buildActivity(WebContentActivity.class, page(CLIENT)).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        BWebView page = (BWebView) content.getChildAt(0);
        assertEquals("http://www.example.com/news/1", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pageClosesOnlyOnACloseThatNamesIt() {
        WebContentActivity activity = Robolectric.buildActivity(WebContentActivity.class, page(CLIENT)).setup().get();
        // A close broadcast without the page's extras leaves the page open. The broadcast built
        // from page(CLIENT) carries the extras that name the page, and it finishes the page.
        activity.sendBroadcast(new Intent("android.intent.action.WEBCONTENTCLOSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(page(CLIENT).setAction("android.intent.action.WEBCONTENTCLOSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
