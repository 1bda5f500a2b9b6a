/*
 * Presents the stock back/forward list as a BWebBackForwardList, reading index and size straight
 * through and wrapping each history item it returns in a WebHistoryItemOrig.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebHistoryItem;

/**
 * BWebBackForwardList over a copy of the stock list.
 */
public class WebBackForwardListOrig extends BWebBackForwardList {
    private final WebBackForwardList mList;

    public WebBackForwardListOrig(WebBackForwardList list) {
        mList = list;
    }

    /**
     * A null stock item stays null rather than being wrapped, and each non-null item gets a new
     * wrapper on every call.
     */
    private static BWebHistoryItem wrap(WebHistoryItem item) {
        return item == null ? null : new WebHistoryItemOrig(item);
    }

    @Override
    public int getCurrentIndex() {
        return mList.getCurrentIndex();
    }

    @Override
    public BWebHistoryItem getCurrentItem() {
        return wrap(mList.getCurrentItem());
    }

    @Override
    public BWebHistoryItem getItemAtIndex(int index) {
        return wrap(mList.getItemAtIndex(index));
    }

    @Override
    public int getSize() {
        return mList.getSize();
    }
}
