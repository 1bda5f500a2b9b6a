/*
 * Action button click: hands the shown result and its parsed form to the callback client; with no
 * client, or no result shown yet, nothing happens.
 */
package com.baidu.barcode.ui;

import android.view.View;

class ResultViewActionClickListener implements View.OnClickListener {

    final ResultView resultView;

    ResultViewActionClickListener(ResultView resultView) {
        this.resultView = resultView;
    }

    public void onClick(View v) {
        if (resultView.callbackClient != null && resultView.result != null) {
            resultView.callbackClient.onResultActionClick(v, resultView.result, resultView.parsedResult);
        }
    }
}
