/*
 * Parses a successful body into ConfAllData with Gson, then reports success. A JSON syntax error
 * is only printed, so the listener still gets onSuccess, with a result whose data is null.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Response;
import com.baidu.searchbox.pad.data.ConfAllData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class ConfAllResponseListener implements Response.Listener<String> {
    final ConfAllRequest owner;

    ConfAllResponseListener(ConfAllRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        ConfAllResponse result = new ConfAllResponse(owner);
        Gson gson = new Gson();
        try {
            result.data = gson.fromJson(response, ConfAllData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        owner.listener.onSuccess(result);
    }
}
