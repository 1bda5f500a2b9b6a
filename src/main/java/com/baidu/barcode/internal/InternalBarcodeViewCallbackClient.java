/*
 * Extends the base client with BarcodeView's defaults. Each override first asks the host's client,
 * if one is set, and stops when it returns true; otherwise it acts on barcodeView itself. Results
 * it builds from history entries or typed text are marked with their source before being shown.
 * The torch and history-clear callbacks have no default, so they report false unless the host
 * handles them.
 */
package com.baidu.barcode.internal;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.barcode.BarcodeViewCallbackClient;
import com.baidu.barcode.config.ToolType;
import com.baidu.barcode.decode.DecodeSource;
import com.baidu.barcode.history.BarcodeInfo;
import com.baidu.barcode.ui.BarcodeView;
import com.baidu.barcode.ui.ScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;

/**
 * BarcodeView's own handling of the screens' clicks. The host's client is asked first; what it
 * does not handle is done here: tools switch screens or pick a picture, back goes back, a history
 * entry or typed text is shown as a result, a result's action opens its link or searches its text.
 */
public class InternalBarcodeViewCallbackClient extends BarcodeViewCallbackClient {
    private final BarcodeView barcodeView;
    /**
     * May stay null; every method checks it before asking the host.
     */
    private BarcodeViewCallbackClient external;

    public InternalBarcodeViewCallbackClient(BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    public void setExternalBarcodeViewCallbackClient(BarcodeViewCallbackClient client) {
        this.external = client;
    }

    @Override
    public boolean onTorchClick(View view, boolean torchOn) {
        // No default torch handling; the result is the host's answer, or false.
        return external != null && external.onTorchClick(view, torchOn);
    }

    @Override
    public boolean onToolsClick(View view, ToolType action) {
        if (external != null && external.onToolsClick(view, action)) {
            return true;
        }
        Context context = barcodeView.getContext();
        switch (action) {
            case PICK:
                // The picture comes back through the activity's onActivityResult under
                // REQUEST_CODE_PICK_PICTURE; the view's context must be an Activity or the cast
                // throws ClassCastException.
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                try {
                    ((Activity) context).startActivityForResult(pick, ScannerView.REQUEST_CODE_PICK_PICTURE);
                } catch (ActivityNotFoundException e) {
                    // With no picker app installed, the click is reported as unhandled.
                    return false;
                }
                return true;
            case HISTORY:
                barcodeView.switch2HistoryView(context);
                return true;
            case INPUT:
                barcodeView.switch2InputView(context);
                return true;
            // CREATE, HELP and TORCH land here and are left unhandled.
            default:
                return false;
        }
    }

    @Override
    public boolean onHistoryClearClick(View clearButton) {
        // No default clear action; history clearing happens only if the host does it.
        return external != null && external.onHistoryClearClick(clearButton);
    }

    @Override
    public boolean onHistoryBackClick(View backButton) {
        if (external != null && external.onHistoryBackClick(backButton)) {
            return true;
        }
        // Back from history defers to BarcodeView's own back handling and returns its answer.
        return barcodeView.onBackPressed();
    }

    @Override
    public boolean onHistoryItemClick(AdapterView adapterView, View view, int position, long rowId,
            BarcodeInfo data) {
        if (external != null && external.onHistoryItemClick(adapterView, view, position, rowId, data)) {
            return true;
        }
        // toResult rebuilds the scan from its stored text and format name and marks it HISTORY;
        // data must not be null.
        barcodeView.switch2ResultView(barcodeView.getContext(), data.toResult());
        return true;
    }

    @Override
    public boolean onInputBackClick(View backButton) {
        if (external != null && external.onInputBackClick(backButton)) {
            return true;
        }
        // Back from typed input likewise defers to BarcodeView's back handling.
        return barcodeView.onBackPressed();
    }

    @Override
    public boolean onInputConfirm(View confirmButton, String text) {
        if (external != null && external.onInputConfirm(confirmButton, text)) {
            return true;
        }
        // Typed text has no raw bytes or points and is labelled QR_CODE whatever it contains;
        // marking it INPUT lets later code tell it apart from a scan.
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
        barcodeView.switch2ResultView(barcodeView.getContext(), DecodeSource.mark(result, DecodeSource.INPUT));
        return true;
    }

    @Override
    public boolean onResultBackClick(View backButton) {
        if (external != null && external.onResultBackClick(backButton)) {
            return true;
        }
        // Back from the result screen also defers to BarcodeView's back handling.
        return barcodeView.onBackPressed();
    }

    /** Without a host, a link opens in the system's viewer and other text in its web search. */
    @Override
    public boolean onResultActionClick(View actionButton, Result result, ParsedResult parsed) {
        if (external != null && external.onResultActionClick(actionButton, result, parsed)) {
            return true;
        }
        Intent intent;
        // A URI type is cast to URIParsedResult to take its normalized URI; for example, text
        // parsed as a link opens in a viewer, while plain text goes to web search.
        if (parsed.getType() == ParsedResultType.URI) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) parsed).getURI()));
        } else {
            intent = new Intent(Intent.ACTION_WEB_SEARCH);
            // getDisplayResult is the parsed text as shown on screen, and it becomes the search
            // query.
            intent.putExtra(SearchManager.QUERY, parsed.getDisplayResult());
        }
        try {
            barcodeView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no activity for the intent, the click is reported as unhandled instead of
            // crashing.
            return false;
        }
        return true;
    }
}
