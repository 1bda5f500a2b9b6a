package com.baidu.barcode.internal;

import android.widget.Toast;

import com.baidu.barcode.BarcodeViewDecodeClient;
import com.baidu.barcode.decode.DecodeSource;
import com.baidu.barcode.history.BarcodeControl;
import com.baidu.barcode.ui.BarcodeView;
import com.baidu.barcode.ui.ScannerView;
import com.baidu.barcode.utils.ResUtils;
import com.google.zxing.Result;

/**
 * Takes the scanner's decode results: a scanned result is kept in the history, then offered to the
 * host's client; one the host does not take is shown in the result view. A picked picture with no
 * code in it is told by a toast unless the host takes the failure.
 */
public class InternalBarcodeViewDecodeClient extends BarcodeViewDecodeClient
        implements ScannerView.IScannerViewDecodeClient {
    private final BarcodeView barcodeView;
    private BarcodeViewDecodeClient external;

    public InternalBarcodeViewDecodeClient(BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    public void setExternalBarcodeViewDecodeClient(BarcodeViewDecodeClient client) {
        this.external = client;
    }

    @Override
    public boolean onDecodeSuccess(DecodeSource source, Result result) {
        // Only camera and picked-picture results are recorded in the history, and this happens
        // before the host sees them. Results from any other source are not recorded.
        if (source == DecodeSource.CAMERA_PREVIEW || source == DecodeSource.BITMAP_CHOOSE) {
            BarcodeControl.getInstance(barcodeView.getContext()).add(result);
        }
        // If the host's client returns true, the result view is not shown. With no client, the
        // result view always is.
        if (external != null && external.onDecodeSuccess(source, result)) {
            return true;
        }
        barcodeView.switch2ResultView(barcodeView.getContext(), result);
        // This always returns true: a result not taken by the host is handled here by showing it.
        return true;
    }

    @Override
    public boolean onDecodeFailed(DecodeSource source, Result result) {
        if (external != null && external.onDecodeFailed(source, result)) {
            return true;
        }
        // A toast appears only when a picked picture fails. Failures from any other source are
        // dropped silently.
        if (source == DecodeSource.BITMAP_CHOOSE) {
            Toast.makeText(barcodeView.getContext(),
                    ResUtils.getStringResId(barcodeView.getContext(), "barcode_decode_failed"),
                    Toast.LENGTH_SHORT).show();
        }
        // This always returns true, so the failure counts as handled.
        return true;
    }
}
