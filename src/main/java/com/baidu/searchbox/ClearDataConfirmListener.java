/*
 * Positive-button handler of the space manager's clear-all confirmation dialog; any click it
 * receives calls clearAllData on the activity reached through the ClearDataClickListener that
 * built it.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

/**
 * Listenser of clearing sensitive data confirm dialog.
 */
class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final ClearDataClickListener clearDataClick;

    ClearDataConfirmListener(ClearDataClickListener clearDataClick) {
        this.clearDataClick = clearDataClick;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        clearDataClick.activity.clearAllData();
    }
}
