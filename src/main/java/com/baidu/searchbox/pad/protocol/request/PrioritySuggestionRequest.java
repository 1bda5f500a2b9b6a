/*
 * A StringRequest that reports HIGH priority, so Volley's queue takes it ahead of requests at
 * normal priority; it also keeps a reference to the SuggestionRequest that built it.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class PrioritySuggestionRequest extends StringRequest {
    final SuggestionRequest owner;

    public PrioritySuggestionRequest(SuggestionRequest owner, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }
}
