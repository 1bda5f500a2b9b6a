/*
 * Selects a fixed tab on click; the index is captured when addTab attaches this listener to that
 * tab's view.
 */
package com.baidu.searchbox.pad.surport.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final int index;
    final TabCursorBar bar;

    TabClickListener(TabCursorBar bar,int index) {
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        bar.selectTab(index);
    }
}
