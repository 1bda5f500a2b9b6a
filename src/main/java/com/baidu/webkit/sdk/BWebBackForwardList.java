/*
 * Abstract navigation history, read by index and size or through the current item.
 */
package com.baidu.webkit.sdk;

public abstract class BWebBackForwardList {

    public abstract int getCurrentIndex();

    public abstract BWebHistoryItem getCurrentItem();

    public abstract BWebHistoryItem getItemAtIndex(int index);

    public abstract int getSize();

}
