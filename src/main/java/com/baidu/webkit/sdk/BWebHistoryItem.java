package com.baidu.webkit.sdk;

/**
 * One entry of a BWebBackForwardList.
 */
public abstract class BWebHistoryItem {

    /**
     * Each engine supplies its own subclass; this class only fixes the accessor.
     */
    public abstract String getUrl();
}
