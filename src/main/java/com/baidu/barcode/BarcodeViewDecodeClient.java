package com.baidu.barcode;

import com.baidu.barcode.decode.DecodeSource;
import com.google.zxing.Result;

/**
 * The host's hook on decode results. Returning true says the host took the result; the base takes
 * none, so BarcodeView goes on with its own handling (the result view).
 */
public class BarcodeViewDecodeClient {
    /**
     * Returning false lets BarcodeView go on with its result view.
     */
    public boolean onDecodeSuccess(DecodeSource source, Result result) {
        return false;
    }

    /**
     * False leaves the failure to BarcodeView's own handling.
     */
    public boolean onDecodeFailed(DecodeSource source, Result result) {
        return false;
    }
}
