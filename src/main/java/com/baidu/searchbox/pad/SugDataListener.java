package com.baidu.searchbox.pad;

import com.baidu.searchbox.suggest.SuggestionSource;

/** New suggestions from the data source are shown after the debounce. */
class SugDataListener implements SuggestionSource.Listener {
    final SugController controller;

    SugDataListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuggestionsChanged() {
        // The list is not touched here; scheduleShowSuggestions decides when it is shown.
        controller.scheduleShowSuggestions();
    }
}
