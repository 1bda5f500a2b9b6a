/*
 * Routes a tool bar click by comparing the clicked view's id with ids looked up by name on every
 * click. Help and torch are handled on the scanner view itself. Any other known tool is turned
 * into a ToolType for the callback client.
 */
package com.baidu.barcode.ui;

import android.content.Context;
import android.view.View;

import com.baidu.barcode.config.ToolType;
import com.baidu.barcode.utils.ResUtils;

/**
 * A tool bar tab click, told by the tab's id: HELP shows the help, TORCH switches the torch, the
 * other tools go to the callback client.
 */
class ScannerViewToolsClickListener implements View.OnClickListener {

    final ScannerView scannerView;

    ScannerViewToolsClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == ResUtils.getIdResId(context, "help")) {
            scannerView.showHelpView();
        } else if (id == ResUtils.getIdResId(context, "barcode_torch_switcher")) {
            // The flag flips only when onTorchSwitch reports success, so a failed switch leaves it
            // unchanged. For example, with torchOn false it asks for true, and stores true only on
            // success.
            if (scannerView.onTorchSwitch(!scannerView.torchOn)) {
                scannerView.torchOn = !scannerView.torchOn;
            }
        } else if (scannerView.scannerViewCallbackClient != null) {
            // An id that matches no tool leaves this null, and no callback is made.
            ToolType tool = null;
            if (id == ResUtils.getIdResId(context, "barcode_pick_picture")) {
                tool = ToolType.PICK;
            } else if (id == ResUtils.getIdResId(context, "barcode_history")) {
                tool = ToolType.HISTORY;
            } else if (id == ResUtils.getIdResId(context, "barcode_manual_input")) {
                tool = ToolType.INPUT;
            } else if (id == ResUtils.getIdResId(context, "barcode_create")) {
                tool = ToolType.CREATE;
            }
            if (tool != null) {
                scannerView.scannerViewCallbackClient.onToolsClick(v, tool);
            }
        }
    }
}
