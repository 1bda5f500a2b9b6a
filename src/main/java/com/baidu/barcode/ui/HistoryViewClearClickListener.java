package com.baidu.barcode.ui;

import android.view.View;

/** The clear button: unless the callback client takes it, asks before clearing the history. */
class HistoryViewClearClickListener implements View.OnClickListener {

    final HistoryView historyView;

    HistoryViewClearClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View v) {
        // The client's true replaces the confirm dialog. With no client, the dialog is always
        // shown.
        if (historyView.callbackClient == null || !historyView.callbackClient.onHistoryClearClick(v)) {
            historyView.showHistoryDialog();
        }
    }
}
