/*
 * Told by ScreenSwitcher the old and new page index when a page scroll starts.
 */
package com.baidu.searchbox.lib.widget;

public interface PageChangeListener {
    void onPageChanged(int from, int to);
}
