/*
 * Handles a click by first closing the HistoryView's popup menu and then calling removeItem on the
 * view, in that order.
 */
package com.baidu.barcode.ui;

import android.view.View;

class HistoryViewClickListener implements View.OnClickListener {

    final HistoryView historyView;

    HistoryViewClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        historyView.dismissPopupMenu();
        historyView.removeItem();
    }
}
