package com.baidu.browser.framework;

import android.app.SearchManager;
import android.content.Intent;

import com.baidu.browser.explore.ExploreCallback;
import com.baidu.webkit.sdk.BWebView;

/**
 * The requests a window's page view makes of its owner. Text chosen with the selection popup's
 * search goes to the main controller as a web search (a web address in it is opened instead).
 */
class WindowLoadListener implements ExploreCallback {
    final BdWindow window;
    final BdFrameView frame;

    WindowLoadListener(BdWindow window, BdFrameView frame) {
        this.window = window;
        this.frame = frame;
    }

    @Override
    public void onUrlRequested(String url) {
        // Wrapped as a web search intent with the text as SearchManager.QUERY, so the frame
        // handles it like any other search request.
        this.frame.handleIntent(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, url));
    }

    /** The error view now covers the page: the nav bar shows the window's state again. */
    @Override
    public void onGoBackRequested() {
        // Nothing on the page changes here; only the frame's view of this window's state is
        // refreshed.
        this.frame.onWindowStateChanged(this.window);
    }

    /** The tablet build offers no context menu for a long press. */
    @Override
    public void onHitTest(BWebView.BHitTestResult result) {
    }
}
