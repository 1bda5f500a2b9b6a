/*
 * Calls the ScannerView's finish method on every click, with no check of view state or callback
 * client.
 */
package com.baidu.barcode.ui;

import android.view.View;

/**
 * Finish activity.
 * 
 * @see ScannerView#initTitleBar(android.content.Context)
 */
class ScannerViewBackClickListener implements View.OnClickListener {

    final ScannerView scannerView;

    ScannerViewBackClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View v) {
        scannerView.finish();
    }
}
