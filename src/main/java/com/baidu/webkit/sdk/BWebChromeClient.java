package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

/**
 * Browser-UI callbacks of a BWebView, with the stock defaults: JavaScript dialogs not handled (the
 * engine shows none), no new windows, geolocation not granted. The selection dialog is drawn only
 * by the maker's own kernel, so those two callbacks never fire over the stock view.
 */
public class BWebChromeClient {

    /**
     * Tells the engine that a custom view was hidden.
     */
    public interface BCustomViewCallback {
        void onCustomViewHidden();
    }

    public void onProgressChanged(BWebView view, int newProgress) {
    }

    public void onReceivedTitle(BWebView view, String title) {
    }

    public void onReceivedIcon(BWebView view, Bitmap icon) {
    }

    public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        // False means no window is made and resultMsg is never sent.
        return false;
    }

    public void onCloseWindow(BWebView window) {
    }

    public boolean onJsAlert(BWebView view, String url, String message, BJsResult result) {
        // An override that returns true must settle result itself, by confirm or cancel.
        return false;
    }

    public boolean onJsConfirm(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsPrompt(BWebView view, String url, String message, String defaultValue,
            BJsPromptResult result) {
        return false;
    }

    /**
     * The default never invokes callback, so the request gets no answer.
     */
    public void onGeolocationPermissionsShowPrompt(String origin,
            BGeolocationPermissions.BCallback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onShowCustomView(View view, BCustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, BCustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    /**
     * Without a chooser the engine gets no file.
     */
    public void openFileChooser(BValueCallback<Uri> uploadFile) {
        // Answering with null still settles the request, as a cancelled choice.
        uploadFile.onReceiveValue(null);
    }

    public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    /**
     * Each longer overload falls back to the shorter one, so overriding the one-argument form
     * covers all three.
     */
    public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile, acceptType);
    }

    public void showSelectionActionDialog(BWebView view, int top, int bottom, int left, int right,
            String selection) {
    }

    public void hideSelectionActionDialog(BWebView view) {
    }
}
