/*
 * Exposes a stock history entry as a BWebHistoryItem whose one overridden member, getUrl, reads
 * the stock entry's URL.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebHistoryItem;

/**
 * BWebHistoryItem over the stock WebHistoryItem.
 */
public class WebHistoryItemOrig extends BWebHistoryItem {
    private final WebHistoryItem mItem;

    public WebHistoryItemOrig(WebHistoryItem item) {
        mItem = item;
    }

    @Override
    public String getUrl() {
        return mItem.getUrl();
    }
}
