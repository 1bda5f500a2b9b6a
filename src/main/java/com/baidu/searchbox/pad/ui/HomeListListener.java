package com.baidu.searchbox.pad.ui;

import android.view.View;

/**
 * Callbacks of {@link HomeListView}: header height changes while it is pulled or collapses,
 * load-more requests from the footer, the first complete draw, and every list scroll.
 */
public interface HomeListListener {

    void onHeaderHeightChanged(View header, int height);

    void onLoadMore();

    void onFirstDraw();

    void onListScroll();
}
