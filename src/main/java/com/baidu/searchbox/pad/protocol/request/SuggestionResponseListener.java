/*
 * Handles a successful suggestion reply. Once the request is cancelled and its listener cleared,
 * it does no parsing at all. Otherwise the owner parses the body into a new response, and
 * onSuccess fires even when no suggestions were found.
 */
package com.baidu.searchbox.pad.protocol.request;

import android.util.Log;

import com.android.volley.Response;

class SuggestionResponseListener implements Response.Listener<String> {
    final SuggestionRequest owner;

    SuggestionResponseListener(SuggestionRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResponse(String data) {
        if (SuggestionRequest.DEBUG) Log.d("SugTask", "response = " + data);
        if (owner.listener != null) {
            SuggestionResponse result = new SuggestionResponse(owner);
            owner.parseResponse(data, result);
            owner.listener.onSuccess(result);
        }
    }
}
