/*
 * Records the grid's scroll state on the activity and redraws the grid when scrolling stops, so
 * cells bound during the scroll are bound again once it rests.
 */
package com.baidu.searchbox.downloads.ui;

import android.widget.AbsListView;

class PictureScrollListener implements AbsListView.OnScrollListener {

    final PictureCategoryActivity activity;

    PictureScrollListener(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
        // Once the grid rests, the cells bound while it moved load their thumbnails.
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only scroll state changes matter here, so per-frame scroll callbacks do nothing.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
