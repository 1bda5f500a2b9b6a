/*
 * Hides the input panel on every scroll-state change of the result list or of an empty header,
 * then passes the change on to the current source.
 */
package com.baidu.searchbox.quicksearch;

import android.widget.AbsListView;

class ResultScrollListener implements AbsListView.OnScrollListener {
    final QuickSearchActivity activity;

    ResultScrollListener(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs for each state, including the return to idle.
        activity.inputBox.hideInputPanel();

        if (activity.source != null) {
            activity.source.onScrollStateChanged(view, scrollState);
        }
    }
}
