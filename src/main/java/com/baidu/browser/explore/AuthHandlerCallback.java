package com.baidu.browser.explore;

import com.baidu.webkit.sdk.BHttpAuthHandler;

/**
 * Answers the engine's auth request from the dialog: the typed credentials go on, a cancel
 * cancels the request.
 */
class AuthHandlerCallback implements AuthCredentialsCallback, AuthCancelCallback {
    final BHttpAuthHandler handler;

    AuthHandlerCallback(BHttpAuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCredentials(String host, String realm, String username, String password) {
        // The handler belongs to the request the dialog was opened for, so host and realm are not
        // passed on.
        this.handler.proceed(username, password);
    }

    @Override
    public void onCancel() {
        // The engine is answered with a cancel, so the page gets no credentials.
        this.handler.cancel();
    }
}
