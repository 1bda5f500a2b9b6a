/*
 * Runs once the history is loaded: it redraws the list from its adapter and makes the clear button
 * active, in the share colour.
 */
package com.baidu.barcode.ui;

import com.baidu.barcode.utils.ResUtils;

/** Shows the loaded history on the main thread and enables the clear button. */
class HistoryViewRefreshRunnable implements Runnable {

    final HistoryViewLoadRunnable loadRunnable;

    HistoryViewRefreshRunnable(HistoryViewLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void run() {
        // Reaches the history view through the load runnable it was built with.
        HistoryView view = loadRunnable.historyView;
        view.adapter.notifyDataSetChanged();
        int colorId = ResUtils.getColorResId(view.getContext(), "barcode_result_share_color");
        view.clearButton.setTextColor(view.getResources().getColor(colorId));
        view.clearButton.setClickable(true);
    }
}
