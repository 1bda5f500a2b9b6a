/*
 * On a back click, hides the soft keyboard for the InputView's edit text, then passes the click to
 * the view's callback client when one is set.
 */
package com.baidu.barcode.ui;

import android.view.View;

import com.baidu.barcode.utils.Utility;

class InputViewBackClickListener implements View.OnClickListener {

    final InputView inputView;

    InputViewBackClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        // 隐藏输入法
        Utility.hideInputMethod(v.getContext(), inputView.inputEditText);
        if (inputView.callbackClient != null) {
            inputView.callbackClient.onInputBackClick(v);
        }
    }
}
