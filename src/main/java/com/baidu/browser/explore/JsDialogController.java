/*
 * Turns a page's JavaScript alert, confirm and prompt into themed Android dialogs whose buttons
 * settle the engine's result objects through small listener classes. Each dialog's title comes
 * from titleFor. The prompt dialog's text box is kept in a field so getPromptText can read it when
 * the dialog is answered, and each new prompt replaces it. A single geolocation prompt is built on
 * first request and kept inside the explore view for every later one.
 */
package com.baidu.browser.explore;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.ThemedAlertDialogBuilder;
import com.baidu.webkit.sdk.BGeolocationPermissions.BCallback;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

/**
 * The chrome client of an explore view's owner that answers a page's JavaScript alert, confirm and
 * prompt with dialogs, and its geolocation requests with the inline prompt. Set it with
 * BdExploreView.setChromeClient.
 */
public class JsDialogController extends BWebChromeClient {
    /**
     * The explore view given at construction; the geolocation prompt is added to it as a child.
     */
    private final BdExploreView exploreView;
    private final Context context;
    /**
     * Input box of the most recent prompt dialog; it stays null until the first onJsPrompt.
     */
    private EditText promptInput;
    private BdGeolocationPermissionsPrompt geolocationPrompt;

    public JsDialogController(BdExploreView exploreView) {
        this.exploreView = exploreView;
        this.context = exploreView.getWebView().getContext();
    }

    /**
     * The dialog's title names the page's host, so the user sees which site is asking.
     */
    private String titleFor(String url) {
        // A null URL, or one with no host part such as an opaque data: URL, yields an empty host
        // in the title.
        String host = url == null ? null : Uri.parse(url).getHost();
        return context.getString(R.string.js_dialog_title, host == null ? "" : host);
    }

    @Override
    public boolean onJsAlert(BWebView view, String url, String message, BJsResult result) {
        // The dialog is not cancelable, so only OK closes it, and the result goes through
        // JsConfirmClickListener.
        new ThemedAlertDialogBuilder(context)
            .setTitle(titleFor(url))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
            .setCancelable(false)
            .show();
        // Returning true reports that this client shows the dialog itself.
        return true;
    }

    @Override
    public boolean onJsConfirm(BWebView view, String url, String message, BJsResult result) {
        // Also not cancelable, so the user must choose OK or Cancel, and each choice has its own
        // listener on the result.
        new ThemedAlertDialogBuilder(context)
            .setTitle(titleFor(url))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
            .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result))
            .setCancelable(false)
            .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(BWebView view, String url, String message, String defaultValue,
            BJsPromptResult result) {
        // Inflated without a parent because the dialog takes it as its content view.
        this.promptInput = (EditText) LayoutInflater.from(context).inflate(
                R.layout.browser_js_prompt, null);
        this.promptInput.setText(defaultValue);
        // Unlike alert and confirm, this dialog can be dismissed with back, so
        // JsPromptCancelListener settles the result on that path.
        AlertDialog dialog = new ThemedAlertDialogBuilder(context)
            .setTitle(titleFor(url))
            .setMessage(message)
            .setView(this.promptInput)
            .setPositiveButton(android.R.string.ok, new JsPromptClickListener(this, result))
            .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result))
            .setOnCancelListener(new JsPromptCancelListener(this, result))
            .create();
        dialog.show();
        return true;
    }

    /**
     * The text typed into the open prompt dialog.
     */
    final String getPromptText() {
        // Throws NullPointerException if it is called before any onJsPrompt.
        return this.promptInput.getText().toString();
    }

    /**
     * The prompt sits at the bottom of the explore view; it is made on first use.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, BCallback callback) {
        // Built and added to the view once; later requests reuse the same prompt for each new
        // origin.
        if (this.geolocationPrompt == null) {
            this.geolocationPrompt = (BdGeolocationPermissionsPrompt) LayoutInflater.from(context)
                    .inflate(R.layout.browser_geolocation_permissions_prompt, null);
            this.geolocationPrompt.initViews();
            // Added full width and only as tall as its content, pinned to the bottom of the page.
            this.exploreView.addView(this.geolocationPrompt, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        this.geolocationPrompt.showPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // A hide that comes before any show has nothing to hide.
        if (this.geolocationPrompt != null) {
            this.geolocationPrompt.hidePrompt();
        }
    }
}
