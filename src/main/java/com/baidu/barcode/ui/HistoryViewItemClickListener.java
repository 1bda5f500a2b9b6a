/*
 * Turns a click on a history row into a callback carrying that row's entry. The row's list
 * position is read from a view tag and looked up in the history view's list.
 */
package com.baidu.barcode.ui;

import android.view.View;

import com.baidu.barcode.history.BarcodeInfo;
import com.baidu.barcode.utils.ResUtils;

/** A history row's click: the callback client shows the entry, found by the row's position tag. */
class HistoryViewItemClickListener implements View.OnClickListener {

    final HistoryView historyView;

    HistoryViewItemClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        int tag = ResUtils.getLayoutResId(view.getContext(), "barcode_history_list_item");
        // The tag key is the history row's layout resource id, so the position must be stored
        // under that same key; a missing tag or a non-numeric one makes this line throw.
        int index = Integer.parseInt(view.getTag(tag).toString());
        BarcodeInfo info = (BarcodeInfo) historyView.historyList.get(index);
        if (historyView.callbackClient != null) {
            historyView.callbackClient.onHistoryItemClick(historyView.listView, view, index, info.getId(), info);
        }
    }
}
