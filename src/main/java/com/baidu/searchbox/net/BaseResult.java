package com.baidu.searchbox.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON reply of the app's server: {"errno":0,"data":{action:{type:[item, ...]}}}. errno 0 means
 * success; the lists under data are read by action and type.
 */
public class BaseResult {
    private final int errorCode;
    private final JSONObject data;

    BaseResult(int errorCode, JSONObject data) {
        this.errorCode = errorCode;
        this.data = data;
    }

    /** Returns null when the text is empty or is no JSON object. */
    public static BaseResult parse(String json) {
        // Empty or null text gives null, not a result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing errno gives -1, so a reply without errno is never a success. A missing
            // data object gives null, and then every list lookup is null.
            return new BaseResult(root.optInt("errno", -1), root.optJSONObject("data"));
        } catch (JSONException e) {
            return null;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The list under data.action.type, or null when the reply has none. */
    public JsonListResult getListResult(String action, String type) {
        JSONObject byAction = data == null ? null : data.optJSONObject(action);
        // Null when data, the action or the type is missing, or when the type is not an array.
        if (byAction == null || byAction.optJSONArray(type) == null) {
            return null;
        }
        return new JsonListResult(byAction.optJSONArray(type));
    }
}
