/*
 * Web view client that lets BaseWebView.overrideUrlLoading decide which URLs are taken over, and
 * passes SSL callbacks and scale callbacks with e true on to the base client.
 */
package com.baidu.searchbox.lib.widget;

import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

public class LenientWebViewClient extends BWebViewClient {

    @Override
    public void onPageCanBeScaled(BWebView view, boolean e) {
        if (e) {
            super.onPageCanBeScaled(view, e);
        }
    }

    @Override
    public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        try {
            return BaseWebView.overrideUrlLoading(view.getWebView().getContext(), url);
        } catch (UrlOverrideException e) {
            return false;
        }
    }
}
