/*
 * Holds the view a TabItem supplied through setIndicator; addTab places that view in the tab row.
 */
package com.baidu.searchbox.pad.surport.view;

import android.view.View;

class TabIndicatorHolder {

    private final View view;
    final TabCursorBar bar;

    TabIndicatorHolder(TabCursorBar bar, View view) {
        this.bar = bar;
        this.view = view;
    }

    public View getView() {
        return view;
    }

}
