package com.baidu.searchbox.pad;

import android.text.TextUtils;

import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.pad.ui.SuggestionsAdapter;
import com.baidu.searchbox.suggest.SuggestionSource;

import java.util.List;

/**
 * Shows the data source's suggestions: for an empty query as the history list, otherwise as the
 * normal list with its first web suggestion marked.
 */
class ShowSuggestionsTask implements Runnable {
    final SugController controller;

    ShowSuggestionsTask(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        SuggestionSource source = controller.dataSource;
        // Without a source the list keeps the rows it has.
        if (source == null) {
            return;
        }
        List<SuggestionItem> items = source.getSuggestions();
        // Emptiness is read from the current query at display time, not from the query the load
        // was started for.
        boolean history = TextUtils.isEmpty(controller.currentQuery);
        if (!history) {
            // Only typed queries are marked; the history list is shown as it comes.
            controller.markWebSuggestion(items);
        }
        controller.historyShown = history;
        controller.suggestionsAdapter.setSuggestions(items, history
                ? SuggestionsAdapter.SuggestionType.HISTORY : SuggestionsAdapter.SuggestionType.NORMAL,
                controller.currentQuery);
    }
}
