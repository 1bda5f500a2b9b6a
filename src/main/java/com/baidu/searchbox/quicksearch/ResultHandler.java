/*
 * Runs on the UI thread and applies search results (message 1) from the query thread to the
 * current source.
 */
package com.baidu.searchbox.quicksearch;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler{
    final QuickSearchActivity activity;
    ResultHandler(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            SearchResult result = (SearchResult)msg.obj;

            // A null result, or no current source, leaves the list unchanged.
            if (result != null) {
                result.getQueryText();
                // 只应用与当前输入模式一致的结果
                if (result.getInputMode() == activity.inputBox.getInputMode()) {
                    if (activity.source != null) {
                        activity.source.applyResult(result);
                    }
                }
            }
            break;

        // Any other message code is ignored.
        default:
            break;
        }
    }
}
