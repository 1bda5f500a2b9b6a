/*
 * Parses a successful body into HotWordData with Gson, then reports success. A JSON syntax error
 * is only printed, so onSuccess still fires with a result whose data is null.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Response;
import com.baidu.searchbox.pad.data.HotWordData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class HotWordResponseListener implements Response.Listener<String> {
    final HotWordRequest owner;

    HotWordResponseListener(HotWordRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        HotWordResponse result = new HotWordResponse(owner);
        Gson gson = new Gson();
        try {
            result.data = gson.fromJson(response, HotWordData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        owner.listener.onSuccess(result);
    }
}
