/*
 * Handles a failed suggestion request. In debug builds it first logs a readable error message
 * under the SugTask tag. It then reports ERROR_NETWORK, unless the request was cancelled and its
 * listener cleared.
 */
package com.baidu.searchbox.pad.protocol.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.protocol.HttpListener;
import com.baidu.searchbox.pad.protocol.VolleyErrors;

class SuggestionErrorListener implements Response.ErrorListener {
    final SuggestionRequest owner;

    SuggestionErrorListener(SuggestionRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (SuggestionRequest.DEBUG) {
            Log.e("SugTask", VolleyErrors.getErrorMessage(error, SearchBox.getAppContext()));
        }
        if (owner.listener != null) {
            owner.listener.onError(HttpListener.HttpError.ERROR_NETWORK);
        }
    }
}
