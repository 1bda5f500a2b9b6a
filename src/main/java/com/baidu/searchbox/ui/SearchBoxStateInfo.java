package com.baidu.searchbox.ui;

import android.content.Context;

/**
 * What a search box shows: its query, the voice suggestions (candidate queries) and their type,
 * so that another box, or the same box later, can show it again.
 */
public class SearchBoxStateInfo {

    private String query;

    private String[] suggestions;

    private int suggestionType;

    public SearchBoxStateInfo(Context context) {
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /** The query as the input field shows it: "" when there is none. */
    public String getDisplayQuery() {
        // getQuery still returns null when no query is set.
        return query == null ? "" : query;
    }

    public String[] getSuggestions() {
        return suggestions;
    }

    /** Keeps a copy of the suggestions, with the type (corpus) they came from. */
    public void setSuggestions(String[] suggestions, int type) {
        // A copy, so the caller's later changes to its array do not reach this state; null stays
        // null.
        this.suggestions = suggestions == null ? null : suggestions.clone();
        this.suggestionType = type;
    }

    public int getSuggestionType() {
        return suggestionType;
    }

    /** Takes over the other state's values; a null state clears this one. */
    public void copyFrom(SearchBoxStateInfo other) {
        if (other == null) {
            setQuery(null);
            // Clearing also resets the type to 0.
            setSuggestions(null, 0);
        } else {
            setQuery(other.query);
            // setSuggestions copies, so the two states never share an array.
            setSuggestions(other.suggestions, other.suggestionType);
        }
    }
}
