package com.baidu.searchbox.pad.ui;

import android.view.View;

/**
 * Callbacks of {@link HomeListView}: header height changes while it is pulled or collapses,
 * load-more requests from the footer, the first complete draw, and every list scroll; and the
 * home's own requests: header visibility and a refresh of the content.
 */
public interface HomeListListener {

    void onHeaderHeightChanged(View header, int height);

    void onLoadMore();

    void onFirstDraw();

    void onListScroll();

    void onScrollStart();

    void onItemClick(View view, int position);

    /**
     * These last two are the home's own requests: show or hide the header as things now stand, and
     * refresh the content.
     */
    void updateHeaderVisibility();

    void requestRefresh();
}
