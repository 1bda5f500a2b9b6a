/*
 * Runnable that shows the soft keyboard for the InputView's edit text, using that edit text's own
 * context, whenever it is run.
 */
package com.baidu.barcode.ui;

import com.baidu.barcode.utils.Utility;

/**
 * 展示输入法.
 */
class InputViewShowInputRunnable implements Runnable {

    final InputView inputView;

    InputViewShowInputRunnable(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void run() {
        Utility.showInputMethod(inputView.inputEditText.getContext(), inputView.inputEditText);
    }
}
