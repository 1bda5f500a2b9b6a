package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Page callbacks of a BWebView, with the stock defaults. The first-layout, first-paint and
 * can-be-scaled notices come only from the maker's own kernel, so over the stock view they never
 * fire.
 */
public class BWebViewClient {

    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        // False lets the view load the URL itself.
        return false;
    }

    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(BWebView view, String url) {
    }

    public void onReceivedError(BWebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * By default the request is cancelled, as the stock view does.
     */
    public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host,
            String realm) {
        // An override must answer the handler itself, by proceed or cancel.
        handler.cancel();
    }

    /**
     * By default the load is cancelled, as the stock view does.
     */
    public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error) {
        // An override must answer the handler itself, by proceed or cancel.
        handler.cancel();
    }

    public void doUpdateVisitedHistory(BWebView view, String url, boolean isReload) {
    }

    /**
     * By default the data is not resent.
     */
    public void onFormResubmission(BWebView view, Message dontResend, Message resend) {
        // An override must send exactly one of the two messages.
        dontResend.sendToTarget();
    }

    public void onFirstLayoutDid(BWebView view, String url) {
    }

    public void onFirstPaintDid(BWebView view, String url) {
    }

    public void onPageCanBeScaled(BWebView view, boolean canBeScaled) {
    }
}
