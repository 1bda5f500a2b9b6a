package com.baidu.searchbox.net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of a BaseResult: the JSON objects of an array, in order; entries that are no object
 * are left out.
 */
public class JsonListResult {
    private final List<JSONObject> items = new ArrayList<JSONObject>();

    JsonListResult(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            // Non-object entries, JSON null among them, give null here and are dropped.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(item);
            }
        }
    }

    public List<JSONObject> getItems() {
        // The returned list is the live list, not a copy.
        return items;
    }
}
