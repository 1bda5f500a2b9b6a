package com.baidu.barcode.config;

/**
 * Which screen BarcodeView opens with: a scanner for bar codes, one for QR codes, or (UI_RESULT)
 * only the result view showing the config's result.
 */
public enum UIType {
    /**
     * UI_QRCODE is the config default. UI_RESULT shows BarcodeConfig.getResult().
     */
    UI_BARCODE, UI_QRCODE, UI_RESULT
}
