/*
 * Holds one query and the list of items that matched it. getMatches returns the live list, so the
 * search fills it in place and every reader sees that same list.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.searchbox.ui.T9EditText.InputMode;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {

    private final List<RankedItem> matches = new ArrayList<RankedItem>();

    private final SearchQuery query;

    public SearchResult(SearchQuery q) {
        this.query = q;
    }

    public List<RankedItem> getMatches() {
        return matches;
    }

    public String getQueryText() {
        return query.getText();
    }

    public SearchQuery getQuery() {
        return query;
    }

    public InputMode getInputMode() {
        return query.getInputMode();
    }
}
