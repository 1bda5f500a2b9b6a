/*
 * One tab's title and view holder; setIndicator returns this for chaining, and addTab rejects an
 * item whose setIndicator was never called.
 */
package com.baidu.searchbox.pad.surport.view;

import android.view.View;

public class TabItem {

    TabIndicatorHolder indicator;
    final TabCursorBar bar;
    private String title;

    TabItem(TabCursorBar bar, String tabTitle) {
        this.bar = bar;
        this.title = tabTitle;
    }

    public TabItem setIndicator(View stripView) {
        indicator = new TabIndicatorHolder(bar, stripView);
        return this;
    }

    public String getTitle() {
        return title;
    }
}
