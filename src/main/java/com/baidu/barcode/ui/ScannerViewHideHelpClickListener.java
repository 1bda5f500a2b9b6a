/*
 * Calls hideHelpView on click; showHelpView attaches one shared instance to both the confirm and
 * close buttons of the help overlay.
 */
package com.baidu.barcode.ui;

import android.view.View;

/**
 * Hide help view.
 * 
 * @see ScannerView#showHelpView()
 * @see ScannerView#hideHelpView()
 */
class ScannerViewHideHelpClickListener implements View.OnClickListener {

    final ScannerView scannerView;

    ScannerViewHideHelpClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    public void onClick(View view) {
        scannerView.hideHelpView();
    }
}
