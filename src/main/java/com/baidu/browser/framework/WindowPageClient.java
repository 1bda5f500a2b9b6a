package com.baidu.browser.framework;

import android.graphics.Bitmap;

import com.baidu.browser.explore.HttpAuthClient;
import com.baidu.webkit.sdk.BWebView;

/**
 * The page client a window sets on its view: HTTP authentication through the dialog, links in
 * the browser's own schemes handed to the frame, and the start and end of each page load told to
 * the window.
 */
class WindowPageClient extends HttpAuthClient {
    final BdWindow window;
    final BdFrameView frame;

    WindowPageClient(BdWindow window, BdFrameView frame) {
        this.window = window;
        this.frame = frame;
    }

    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        // True keeps the view from loading the URL itself, as with WebView; false lets it load
        // normally.
        return this.frame.handleSchemeUrl(url);
    }

    @Override
    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
        // Each page load reports true at its start and false at its end.
        this.window.onPageStateChanged(true);
    }

    @Override
    public void onPageFinished(BWebView view, String url) {
        this.window.onPageStateChanged(false);
    }

    @Override
    public void onReceivedError(BWebView view, int errorCode, String description, String failingUrl) {
        // An error ends the loading state just as a finished page does.
        this.window.onPageStateChanged(false);
    }
}
