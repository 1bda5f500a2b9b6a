/*
 * Carries the suggestion server's answer for one query back to the SuggestionSource that asked;
 * errors are only logged, so the source's suggestions stay as they were.
 */
package com.baidu.searchbox.suggest;

import android.util.Log;

import com.baidu.searchbox.pad.protocol.request.SuggestionCallback;
import com.baidu.searchbox.pad.protocol.request.SuggestionResponse;

/** Hands the suggestion server's answer for one query to the source. */
class SourceRequestCallback implements SuggestionCallback {
    private final SuggestionSource source;
    private final String query;

    SourceRequestCallback(SuggestionSource source, String query) {
        this.source = source;
        this.query = query;
    }

    @Override
    public void onSuccess(SuggestionResponse response) {
        // The query fixed at creation lets the source cache the answer and drop it if another
        // query is current by now.
        source.onServerSuggestions(query, response.getSuggestions());
    }

    @Override
    public void onError(HttpError error) {
        Log.w("SuggestionSource", "no suggestions for " + query + ": " + error);
    }
}
