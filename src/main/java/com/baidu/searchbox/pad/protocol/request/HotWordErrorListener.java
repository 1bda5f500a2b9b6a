/*
 * Turns any Volley failure of a HotWordRequest into ERROR_NETWORK on the owner's listener. It
 * reads the listener at callback time, so a cancelled request reports nothing.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.searchbox.pad.protocol.HttpListener;

class HotWordErrorListener implements Response.ErrorListener {
    final HotWordRequest owner;

    HotWordErrorListener(HotWordRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.listener != null) {
            owner.listener.onError(HttpListener.HttpError.ERROR_NETWORK);
        }
    }
}
