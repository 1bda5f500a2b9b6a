/*
 * Passes each click straight to InputView.handleInputClick, together with the clicked view.
 */
package com.baidu.barcode.ui;

import android.view.View;

class InputViewClickListener implements View.OnClickListener {

    final InputView inputView;

    InputViewClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        inputView.handleInputClick(v);
    }
}
