package com.baidu.browser.framework;

import android.view.View;

import com.baidu.searchbox.SearchBox;

/**
 * An invisible strip along one edge of the window wrapper (0 left, 1 right, 2 top, 3 bottom)
 * where a swipe starts that switches windows. The TouchDispatcher places the strips and reads the
 * swipes.
 */
class TabButton extends View {
    final int id;
    final TouchDispatcher dispatcher;

    TabButton(int id, TouchDispatcher dispatcher) {
        super(SearchBox.getAppContext());
        // The id picks the edge in TouchDispatcher.onLayout; any id above 2 lays out as the bottom
        // strip.
        this.id = id;
        this.dispatcher = dispatcher;
    }
}
