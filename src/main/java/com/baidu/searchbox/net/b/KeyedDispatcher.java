/*
 * Routes one request's parsed ResponseList to listeners keyed by action name. Each listener gets
 * onData for every item whose action equals its key, or onSuccess when no item matches. Responses
 * for other RequestKeys are ignored. Codes 200 to 207 count as success, and any other code reaches
 * every listener through onFailure. A null or empty list on success calls onSuccess on all
 * listeners.
 */
package com.baidu.searchbox.net.b;

import android.text.TextUtils;

import com.baidu.searchbox.net.ResponseItem;
import com.baidu.searchbox.net.a.Param;
import com.baidu.searchbox.net.a.RequestKey;
import com.baidu.searchbox.net.a.RequestListener;
import com.baidu.searchbox.net.a.ResponseCallback;
import com.baidu.searchbox.net.parser.ResponseList;

import java.util.HashMap;
import java.util.List;

public class KeyedDispatcher implements ResponseCallback<ResponseList> {

    /**
     * Holds one listener per action key, so registering a key again replaces the earlier listener.
     * HashMap iteration gives no fixed notification order.
     */
    private HashMap<String, RequestListener<ResponseItem>> listeners = new HashMap<String, RequestListener<ResponseItem>>();
    protected final RequestKey requestKey;

    public KeyedDispatcher(RequestKey requestKey, String key, RequestListener<ResponseItem> listener) {
        this.requestKey = requestKey;
        // Both a non-empty key and a listener are needed; otherwise nothing is registered.
        if (!TextUtils.isEmpty(key) && null != listener) {
            addListener(key, listener);
        }
    }

    protected void notifyFailure(int code) {
        for (String key : listeners.keySet()) {
            RequestListener<ResponseItem> l = listeners.get(key);
            l.onFailure(code);
        }
    }

    protected void notifySuccess(int code, List<Param<String>> params) {
        for (String key : listeners.keySet()) {
            RequestListener<ResponseItem> l = listeners.get(key);
            l.onSuccess(code, params);
        }
    }

    protected void notifyData(int code, List<Param<String>> params, ResponseList data) {
        for (String key : listeners.keySet()) {
            boolean handled = false;
            RequestListener<ResponseItem> l = listeners.get(key);
            // Example: with listeners for keys a and b and items with actions a, a and c, listener
            // a gets onData twice and listener b gets onSuccess once.
            for (ResponseItem r : data) {
                if (TextUtils.equals(key, r.getAction())) {
                    l = listeners.get(key);
                    l.onData(code, params, r);
                    handled = true;
                }
            }
            if (!handled && null != l) {
                l.onSuccess(code, params);
            }
        }
    }

    @Override
    public void onResponse(RequestKey key, int code, List<Param<String>> params, ResponseList data) {
        if (requestKey.equals(key)) {
            switch (code) {
            // 基本状态码
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
                if (null != data && !data.isEmpty()) {
                    notifyData(code, params, data);
                } else {
                    notifySuccess(code, params);
                }
                break;
            default:
                notifyFailure(code);
                break;
            }
        }
    }

    public boolean addListener(String key, RequestListener<ResponseItem> l) {
        // HashMap.put returns the previous value, so this is true only when an existing listener
        // for the key was replaced, and false for a new key.
        return listeners.put(key, l) != null;
    }
}
