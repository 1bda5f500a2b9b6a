/*
 * Callback interface for three events: a requested URL, going back, and a hit-test result.
 */
package com.baidu.browser.explore;

import com.baidu.webkit.sdk.BWebView;

public interface ExploreCallback {
    void onUrlRequested(final String url);
    void onGoBackRequested();
    void onHitTest(BWebView.BHitTestResult result);
}
