/*
 * Forwards the stock engine's browser-UI callbacks to a BWebChromeClient. Each callback swaps the
 * stock WebView argument for the BWebView given at construction. Engine objects the client must
 * answer, such as JavaScript results, geolocation and custom-view callbacks and the file callback,
 * are wrapped in SDK adapters that pass the answer back to the stock object. Window creation
 * rewrites the message's transport, and the file chooser narrows the stock multi-file request to
 * one accept type and one picked file.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

/**
 * Passes the stock view's browser-UI callbacks to a BWebChromeClient, naming the outer BWebView
 * and wrapping results and callbacks in SDK types.
 */
public class WebChromeClientOrig extends WebChromeClient {
    /**
     * Handed to the client in place of the stock view in every callback that names a view.
     */
    private final BWebView mView;
    private final BWebChromeClient mClient;

    public WebChromeClientOrig(BWebView view, BWebChromeClient client) {
        mView = view;
        mClient = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mClient.onProgressChanged(mView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mClient.onReceivedTitle(mView, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mClient.onReceivedIcon(mView, icon);
    }

    /**
     * The message carries an SDK transport in place of the stock one while the client has it.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        // resultMsg.obj must hold the stock WebViewTransport, or the cast fails; the SDK transport
        // keeps both the message and the stock transport, and the client receives the message
        // carrying the replacement.
        resultMsg.obj = new BWebView.BWebViewTransport(resultMsg,
                (WebView.WebViewTransport) resultMsg.obj);
        return mClient.onCreateWindow(mView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The client is told the outer BWebView, not the stock window being closed.
        mClient.onCloseWindow(mView);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Each JavaScript dialog gets a fresh SDK result wrapping the engine's result, through
        // which the client answers the page.
        return mClient.onJsAlert(mView, url, message, new JsResultOrig(result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mClient.onJsConfirm(mView, url, message, new JsResultOrig(result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        return mClient.onJsPrompt(mView, url, message, defaultValue, new JsPromptResultOrig(result));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        mClient.onGeolocationPermissionsShowPrompt(origin, new GeolocationCallbackOrig(callback));
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        mClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mClient.onShowCustomView(view, new CustomViewCallbackOrig(callback));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        mClient.onShowCustomView(view, requestedOrientation, new CustomViewCallbackOrig(callback));
    }

    @Override
    public void onHideCustomView() {
        mClient.onHideCustomView();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return mClient.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mClient.getVideoLoadingProgressView();
    }

    /**
     * The client picks one file; the engine gets it as a one-element array, or null.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        String[] types = fileChooserParams.getAcceptTypes();
        String acceptType = types == null || types.length == 0 ? "" : types[0];
        // Capture is encoded as "*" when enabled and "" otherwise.
        String capture = fileChooserParams.isCaptureEnabled() ? "*" : "";
        mClient.openFileChooser(new FileCallbackOrig(filePathCallback), acceptType, capture);
        // True is returned whatever the client does, so the engine waits on the callback instead
        // of handling the request itself.
        return true;
    }

    /**
     * Passes the client's geolocation decision unchanged to the engine's callback.
     */
    static class GeolocationCallbackOrig implements BGeolocationPermissions.BCallback {
        private final GeolocationPermissions.Callback mCallback;

        GeolocationCallbackOrig(GeolocationPermissions.Callback callback) {
            mCallback = callback;
        }

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            mCallback.invoke(origin, allow, retain);
        }
    }

    /**
     * Lets the client tell the engine that the custom view was dismissed.
     */
    static class CustomViewCallbackOrig implements BWebChromeClient.BCustomViewCallback {
        private final CustomViewCallback mCallback;

        CustomViewCallbackOrig(CustomViewCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onCustomViewHidden() {
            mCallback.onCustomViewHidden();
        }
    }

    /**
     * Adapts the single-value SDK callback to the engine's array callback.
     */
    static class FileCallbackOrig implements BValueCallback<Uri> {
        private final ValueCallback<Uri[]> mCallback;

        FileCallbackOrig(ValueCallback<Uri[]> callback) {
            mCallback = callback;
        }

        @Override
        public void onReceiveValue(Uri value) {
            // A picked file becomes a one-element array; null is passed through as null rather
            // than as an empty array.
            mCallback.onReceiveValue(value == null ? null : new Uri[] {value});
        }
    }
}
