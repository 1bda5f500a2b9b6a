package com.baidu.barcode;

/** The kind of code a scanner looks for. */
public enum BarcodeType {
    /**
     * The only kind, and BarcodeConfig's default barcodeType.
     */
    QR_CODE
}
