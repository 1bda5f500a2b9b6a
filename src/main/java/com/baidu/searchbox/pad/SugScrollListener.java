package com.baidu.searchbox.pad;

import android.widget.AbsListView;

import com.baidu.searchbox.util.AppUtils;

/** Scrolling the suggestion list by touch hides the keyboard, to show more of the list. */
class SugScrollListener implements AbsListView.OnScrollListener {
    final SugController controller;

    SugScrollListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag hides it; fling and idle states leave the keyboard as it
        // is.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            AppUtils.hideKeyboard(controller.activity, view);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
