/*
 * Confirming the history clear dialog empties the history: the click goes straight to the history
 * view, whichever dialog or button raised it.
 */
package com.baidu.barcode.ui;

import android.content.DialogInterface;

/** The clear dialog's confirm button. */
class HistoryViewDeleteAllClickListener implements DialogInterface.OnClickListener {

    final HistoryView historyView;

    HistoryViewDeleteAllClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        historyView.clearHistory();
    }
}
