/*
 * Forwards the stock engine's page-loading callbacks to a BWebViewClient, replacing the stock
 * WebView argument with the BWebView given at construction. Plain values pass unchanged. The
 * HTTP-auth and SSL handlers and the SslError are wrapped in SDK adapters, so the client answers
 * through SDK types that reach the stock objects. Return values from the client go back to the
 * engine as they are.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * Passes the stock view's page callbacks to a BWebViewClient, naming the outer BWebView and
 * wrapping the handlers in SDK types.
 */
public class WebViewClientOrig extends WebViewClient {
    private final BWebView mView;
    private final BWebViewClient mClient;

    public WebViewClientOrig(BWebView view, BWebViewClient client) {
        mView = view;
        mClient = client;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The client's answer decides the load: true keeps the engine from loading the url.
        return mClient.shouldOverrideUrlLoading(mView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mClient.onPageStarted(mView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mClient.onPageFinished(mView, url);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mClient.onReceivedError(mView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
        mClient.onReceivedHttpAuthRequest(mView, new HttpAuthHandlerOrig(handler), host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A new SslErrorOrig is made per callback, so its codes reach the client already converted
        // to generic ones.
        mClient.onReceivedSslError(mView, new SslErrorHandlerOrig(handler), new SslErrorOrig(error));
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        mClient.doUpdateVisitedHistory(mView, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Both messages go through unwrapped; the client sends one of them to choose whether the
        // form is posted again.
        mClient.onFormResubmission(mView, dontResend, resend);
    }
}
