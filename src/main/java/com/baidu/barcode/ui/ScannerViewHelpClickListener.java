/*
 * Opens the help overlay by calling showHelpView, which inflates it on first use and hides the
 * scanner root layout while it shows.
 */
package com.baidu.barcode.ui;

import android.view.View;

/**
 * Show help view.
 * 
 * @see ScannerView#initTitleBar(android.content.Context)
 */
class ScannerViewHelpClickListener implements View.OnClickListener {

    final ScannerView scannerView;

    ScannerViewHelpClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View v) {
        scannerView.showHelpView();
    }
}
