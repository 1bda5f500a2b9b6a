/*
 * Toggles the torch by asking ScannerView.onTorchSwitch for the opposite of torchOn, and flips
 * torchOn only when that call reports success.
 */
package com.baidu.barcode.ui;

import android.view.View;

class ScannerViewTorchClickListener implements View.OnClickListener {

    final ScannerView scannerView;

    ScannerViewTorchClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View v) {
        boolean bTorchOn = scannerView.onTorchSwitch(!scannerView.torchOn);
        // 操作成功的话，才进行状态切换
        if (bTorchOn) {
            scannerView.torchOn = !scannerView.torchOn;
        }
    }
}
