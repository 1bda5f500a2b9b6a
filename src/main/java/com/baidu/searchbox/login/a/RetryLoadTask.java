/*
 * Hides the timeout view held by its listener and reloads the web view at the URL it currently
 * reports.
 */
package com.baidu.searchbox.login.a;

import android.view.View;

class RetryLoadTask implements Runnable {
    final RetryClickListener cl;

    RetryLoadTask(RetryClickListener cl) {
        this.cl = cl;
    }

    public void run() {
        cl.retryView.setVisibility(View.INVISIBLE);
        cl.webView.loadUrl(cl.webView.getUrl());
    }
}
