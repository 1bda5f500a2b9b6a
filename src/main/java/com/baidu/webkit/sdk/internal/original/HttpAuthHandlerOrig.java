/*
 * Passes each call of a BHttpAuthHandler to the stock HttpAuthHandler given at construction; only
 * suppressDialogSuper answers without it.
 */
package com.baidu.webkit.sdk.internal.original;

import android.os.Message;
import android.webkit.HttpAuthHandler;

import com.baidu.webkit.sdk.BHttpAuthHandler;

/**
 * BHttpAuthHandler over the stock HttpAuthHandler.
 */
public class HttpAuthHandlerOrig extends BHttpAuthHandler {
    private final HttpAuthHandler mHandler;

    public HttpAuthHandlerOrig(HttpAuthHandler handler) {
        mHandler = handler;
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }

    @Override
    public void handleMessage(Message message) {
        mHandler.handleMessage(message);
    }

    @Override
    public void proceed(String username, String password) {
        // Hands the credentials to the stock handler, which resumes the waiting request with them.
        mHandler.proceed(username, password);
    }

    /**
     * The stock handler never asks to suppress the dialog.
     */
    @Override
    public boolean suppressDialogSuper() {
        return false;
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        // True when the stock view holds credentials saved for this host that it can resend
        // without asking the user.
        return mHandler.useHttpAuthUsernamePassword();
    }
}
