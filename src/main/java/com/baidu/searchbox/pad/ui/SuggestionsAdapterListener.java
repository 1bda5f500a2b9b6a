package com.baidu.searchbox.pad.ui;

/** Told by the suggestions adapter when it shows a new list. */
public interface SuggestionsAdapterListener {
    /**
     * Called with the number of suggestions now shown and their type.
     */
    void onSuggestionsChanged(int count, SuggestionsAdapter.SuggestionType type);
}
