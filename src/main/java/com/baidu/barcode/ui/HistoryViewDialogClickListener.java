/*
 * Dialog button listener tied to a HistoryView; its onClick body is empty, so a button press
 * triggers nothing in the view.
 */
package com.baidu.barcode.ui;

import android.content.DialogInterface;

class HistoryViewDialogClickListener implements DialogInterface.OnClickListener {

    final HistoryView historyView;

    HistoryViewDialogClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}

}
