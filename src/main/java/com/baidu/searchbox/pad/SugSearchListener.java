/*
 * Sends history deletions to the controller's data source, doing nothing while no source is
 * attached, and hands the menu request to the controller.
 */
package com.baidu.searchbox.pad;

import android.view.View;

import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.suggest.SuggestionSource;
import com.baidu.searchbox.ui.SearchListener;

/** The history list's actions: clear or delete history, and the search menu. */
class SugSearchListener implements SearchListener {
    final SugController controller;

    SugSearchListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClearHistory() {
        SuggestionSource source = controller.dataSource;
        if (source != null) {
            // Clearing passes null in place of a text; the single delete below never passes null,
            // skipping items without text.
            source.deleteHistory(null);
        }
    }

    @Override
    public void onDeleteHistory(SuggestionItem item) {
        SuggestionSource source = controller.dataSource;
        if (source != null && item.getText() != null) {
            source.deleteHistory(item.getText());
        }
    }

    @Override
    public void onShowMenu(View anchor) {
        // The anchor is the view the menu pops up from.
        controller.showPopupMenu(anchor);
    }
}
