package com.baidu.browser.framework;

/**
 * Told by WindowActionHandler after a window is opened, closed or replaced.
 */
public interface WindowHostRegistry {

    /**
     * The calls name no window; the receiver reads what it needs itself.
     */
    void onWindowOpened();

    void onWindowClosed();

    void onWindowReplaced();
}
