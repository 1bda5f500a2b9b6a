/*
 * Scrolls the suggestion list back to its first row whenever the adapter reports new suggestions;
 * the count and list type are not consulted, so history and normal lists both reset.
 */
package com.baidu.searchbox.pad;

import com.baidu.searchbox.pad.ui.SuggestionsAdapter;
import com.baidu.searchbox.pad.ui.SuggestionsAdapterListener;

/** A new suggestion list is shown from its top. */
class SugAdapterListener implements SuggestionsAdapterListener {
    final SugController controller;

    SugAdapterListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuggestionsChanged(int count, SuggestionsAdapter.SuggestionType type) {
        controller.suggestionList.setSelection(0);
    }
}
