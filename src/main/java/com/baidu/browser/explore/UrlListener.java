/*
 * Two callbacks, each taking a URL, one for a loaded page and one for a failed one.
 */
package com.baidu.browser.explore;

public interface UrlListener {
    void onUrlLoaded(final String url);

    void onUrlFailed(final String url);
}
