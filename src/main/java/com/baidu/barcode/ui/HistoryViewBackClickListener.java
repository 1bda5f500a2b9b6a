/*
 * Forwards a click on the history screen's back control to the HistoryView's callback client, and
 * does nothing when no client is set.
 */
package com.baidu.barcode.ui;

import android.view.View;

class HistoryViewBackClickListener implements View.OnClickListener {

    final HistoryView historyView;

    HistoryViewBackClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View v) {
        if (historyView.callbackClient != null) {
            historyView.callbackClient.onHistoryBackClick(v);
        }
    }
}
