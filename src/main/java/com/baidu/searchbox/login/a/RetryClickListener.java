/*
 * Handles the timeout view's retry button by posting a RetryLoadTask to the web view's queue; that
 * task hides retryView and reloads the current URL.
 */
package com.baidu.searchbox.login.a;

import android.view.View;

import com.baidu.sapi2.SapiWebView;

final class RetryClickListener implements View.OnClickListener {

    final View retryView;

    final SapiWebView webView;

    RetryClickListener(SapiWebView webView, View v) {
        super();
        this.webView = webView;
        this.retryView = v;
    }

    public void onClick(View view) {
        this.webView.post(new RetryLoadTask(this));
    }
}
