/*
 * Abstract HTTP authentication handler that cancels, proceeds with two strings, or handles a
 * message.
 */
package com.baidu.webkit.sdk;

import android.os.Message;

public abstract class BHttpAuthHandler {
    public BHttpAuthHandler() {
    }

    public abstract void cancel();

    public abstract void handleMessage(Message message);

    public abstract void proceed(String s, String s1);

    public abstract boolean suppressDialogSuper();

    public abstract boolean useHttpAuthUsernamePassword();
}
