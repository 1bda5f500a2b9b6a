/*
 * Key listener for the HistoryView popup menu: releasing the menu key dismisses the popup.
 */
package com.baidu.barcode.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Popup menu key listener.
 */
class HistoryViewKeyListener implements View.OnKeyListener {

    final HistoryView historyView;

    HistoryViewKeyListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the ACTION_UP of KEYCODE_MENU is consumed; its ACTION_DOWN and every other key
        // return false and pass on.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            historyView.dismissPopupMenu();
            return true;
        }
        return false;
    }
}
