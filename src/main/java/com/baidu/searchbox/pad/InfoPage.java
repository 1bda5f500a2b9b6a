/*
 * Creates its own web view inside the given container and finds the container's loading view;
 * callers set the client, load pages, switch the indicator, and call destroy to release the web
 * view.
 */
package com.baidu.searchbox.pad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * The home's second tab: a web page under a loading indicator.
 */
class InfoPage {
    private final BWebView webView;
    private final View loadingView;

    InfoPage(Context context, ViewGroup container) {
        this.webView = new BWebView(context);
        // Index 0 makes the web view the container's first child, so later children such as the
        // loading view are drawn over it.
        container.addView(this.webView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading view is taken from the container's own layout rather than created here.
        this.loadingView = container.findViewById(R.id.info_page_loading);
    }

    void setWebViewClient(BWebViewClient client) {
        this.webView.setWebViewClient(client);
    }

    void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    void destroy() {
        this.webView.destroy();
    }
}
