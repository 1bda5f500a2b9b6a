/*
 * On a long press, reads the item's index from the view tag keyed by the barcode_history_list_item
 * layout id, stores it as selectedIndex and shows the popup menu.
 */
package com.baidu.barcode.ui;

import android.view.View;

import com.baidu.barcode.utils.ResUtils;

class HistoryViewLongClickListener implements View.OnLongClickListener {

    final HistoryView historyView;

    HistoryViewLongClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    public boolean onLongClick(View view) {
        int tag = ResUtils.getLayoutResId(view.getContext(), "barcode_history_list_item");
        int index = Integer.parseInt(view.getTag(tag).toString());
        historyView.selectedIndex = index;
        historyView.showPopupMenu(view);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
