/*
 * Collects the suggestions parsed from one reply, together with the request that produced it.
 * getSuggestions returns the live list rather than a copy. clear empties it so that parseResponse
 * always starts from nothing.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.pad.protocol.BaseResult;

import java.util.ArrayList;

public class SuggestionResponse extends BaseResult {
    final SuggestionRequest owner;

    ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();

    public SuggestionResponse(SuggestionRequest owner) {
        super();
        this.owner = owner;
    }

    public ArrayList<Suggestion> getSuggestions() {
        return suggestions;
    }

    public void addSuggestion(Suggestion suggestion) {
        suggestions.add(suggestion);
    }

    public void clear() {
        suggestions.clear();
    }
}
