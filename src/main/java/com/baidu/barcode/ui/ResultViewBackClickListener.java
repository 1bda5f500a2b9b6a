/*
 * Forwards a back click to the ResultView's callback client through onResultBackClick, and ignores
 * the click when no client is set.
 */
package com.baidu.barcode.ui;

import android.view.View;

class ResultViewBackClickListener implements View.OnClickListener {

    final ResultView resultView;

    ResultViewBackClickListener(ResultView resultView) {
        this.resultView = resultView;
    }

    public void onClick(View v) {
        if (resultView.callbackClient != null) {
            resultView.callbackClient.onResultBackClick(v);
        }
    }

}
