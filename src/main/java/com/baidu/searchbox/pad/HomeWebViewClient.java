/*
 * Connects the info page's web view to the home controller. The controller decides each URL load,
 * and the info page's loading indicator is shown when a page starts and hidden when it finishes.
 */
package com.baidu.searchbox.pad;

import android.graphics.Bitmap;

import com.baidu.searchbox.lib.widget.LenientWebViewClient;
import com.baidu.webkit.sdk.BWebView;

class HomeWebViewClient extends LenientWebViewClient {

    final HomeController controller;

    HomeWebViewClient(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        return controller.handleUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(BWebView wv, String url) {
        controller.infoPage.hideLoading();
        super.onPageFinished(wv, url);
    }

    @Override
    public void onPageStarted(BWebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        controller.infoPage.showLoading();
    }
}
