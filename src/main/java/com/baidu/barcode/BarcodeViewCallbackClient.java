/*
 * Sets up a base callback client in which every method declines by returning false, so a host
 * subclasses it and overrides only the clicks it wants to take over.
 * InternalBarcodeViewCallbackClient asks such a host instance first and runs its own default only
 * when the host returns false.
 */
package com.baidu.barcode;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.barcode.config.ToolType;
import com.baidu.barcode.history.BarcodeInfo;
import com.baidu.barcode.ui.HistoryView;
import com.baidu.barcode.ui.InputView;
import com.baidu.barcode.ui.ResultView;
import com.baidu.barcode.ui.ScannerView;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * The host's hook on the clicks of the barcode screens. Each method returns true when the host
 * handled the click; the base handles none, so BarcodeView does its own handling.
 */
public class BarcodeViewCallbackClient implements ScannerView.IScannerViewCallbackClient,
        HistoryView.IHistoryViewCallbackClient, InputView.IInputViewCallbackClient,
        ResultView.IResultViewCallbackClient {

    /**
     * torchOn is the state the scanner view reports; the internal client has no torch default of
     * its own, so a false here leaves the click unhandled.
     */
    public boolean onTorchClick(View view, boolean torchOn) {
        return false;
    }

    public boolean onToolsClick(View view, ToolType action) {
        return false;
    }

    public boolean onHistoryClearClick(View clearButton) {
        return false;
    }

    public boolean onHistoryBackClick(View backButton) {
        return false;
    }

    /**
     * data is the history entry at position; declining lets the internal client show
     * data.toResult() on the result screen.
     */
    public boolean onHistoryItemClick(AdapterView adapterView, View view, int position, long rowId,
            BarcodeInfo data) {
        return false;
    }

    public boolean onInputBackClick(View backButton) {
        return false;
    }

    /**
     * text is the typed input; declining lets the internal client turn it into a QR_CODE result
     * marked as INPUT.
     */
    public boolean onInputConfirm(View confirmButton, String text) {
        return false;
    }

    public boolean onResultBackClick(View backButton) {
        return false;
    }

    /**
     * Declining lets the internal client open a URI result or web-search any other text.
     */
    public boolean onResultActionClick(View actionButton, Result result, ParsedResult parsed) {
        return false;
    }
}
