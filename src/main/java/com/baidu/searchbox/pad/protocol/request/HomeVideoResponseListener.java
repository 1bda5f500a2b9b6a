/*
 * Parses a successful body into HomeVideoData with Gson and always calls onSuccess. A JSON syntax
 * error is printed and the listener receives an empty result.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Response;
import com.baidu.searchbox.pad.data.HomeVideoData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class HomeVideoResponseListener implements Response.Listener<String> {
    final HomeVideoRequest owner;

    HomeVideoResponseListener(HomeVideoRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        HomeVideoResponse result = new HomeVideoResponse(owner);
        Gson gson = new Gson();
        try {
            result.data = gson.fromJson(response, HomeVideoData.class);
            // Set only after parsing succeeds, so a JSON error leaves page at 0 as well as data at
            // null.
            result.page = owner.page;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        owner.listener.onSuccess(result);
    }
}
