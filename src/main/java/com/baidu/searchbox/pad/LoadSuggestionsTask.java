package com.baidu.searchbox.pad;

import com.baidu.searchbox.suggest.SuggestionSource;

/** Loads the query's suggestions on a worker thread; the data source then tells its listener. */
class LoadSuggestionsTask implements Runnable {
    final SugController controller;
    final String query;
    final String mode;

    LoadSuggestionsTask(SugController controller, String query, String mode) {
        this.controller = controller;
        this.query = query;
        this.mode = mode;
    }

    @Override
    public void run() {
        SuggestionSource source = controller.dataSource;
        // With no data source the load is dropped; nothing retries it.
        if (source != null) {
            source.load(query, mode);
        }
    }
}
