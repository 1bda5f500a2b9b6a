package com.baidu.searchbox.pad;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.suggest.SuggestionUtils;

/** Searches the typed query (the search button in SEARCH_GO mode), keeping it in the history. */
class SearchGoTask implements Runnable {
    final SugController controller;

    SearchGoTask(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Reported before the search leaves, measured from the first letter typed.
        controller.reportSearchDuration();
        SuggestionUtils.addToHistory(controller.getQuery(), SearchBox.getAppContext());
        controller.launchWithTimeInfo(IntentFactory.createSearchIntent(controller.actor, controller.getQuery(),
                controller.searchCsrc));
    }
}
