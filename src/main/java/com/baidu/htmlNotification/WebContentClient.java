/*
 * Web view callbacks for WebContentActivity that show or hide its progress dialog and set
 * pageFinished. Before the first page finishes, navigations stay in the view. After that, links go
 * to an external browser activity.
 */
package com.baidu.htmlNotification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

class WebContentClient extends BWebViewClient {
    final WebContentActivity activity;

    WebContentClient(WebContentActivity act) {
        activity = act;
    }

    @Override
    public void onPageFinished(BWebView view, String url) {
        activity.pageFinished = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.hide();
        }
    }

    @Override
    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        // Redirects during the initial load stay in place. Links clicked after the first page
        // finishes launch the named browser activity.
        if (activity.pageFinished) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setClassName("com.baidu.browser.apps", "com.baidu.browser.apps.BrowserActivity");
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // Returning true stops the web view's default loading in both branches.
        return true;
    }
}
