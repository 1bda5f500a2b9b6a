/*
 * Sends one request's response out to a set of listeners. onResponse ignores responses for any
 * other RequestKey. It treats codes 200 to 207 as success, calling onData when a body is present
 * and onSuccess otherwise, and reports every other code through onFailure. Listeners are held in a
 * HashSet, so each one is notified once and in no fixed order.
 */
package com.baidu.searchbox.net.a;

import java.util.HashSet;
import java.util.List;

public class RequestDispatcher<R> implements ResponseCallback<R> {

    private HashSet<RequestListener<R>> listeners = new HashSet<RequestListener<R>>();
    protected final RequestKey requestKey;

    /**
     * A null listener is skipped, which leaves the dispatcher with no listeners until addListener
     * is called.
     */
    public RequestDispatcher(RequestKey requestKey, RequestListener<R> listener) {
        this.requestKey = requestKey;
        if (null != listener) {
            addListener(listener);
        }
    }

    protected void notifyFailure(int code) {
        for (RequestListener<R> l : listeners) {
            l.onFailure(code);
        }
    }

    protected void notifySuccess(int code, List<Param<String>> params) {
        for (RequestListener<R> l : listeners) {
            l.onSuccess(code, params);
        }
    }

    protected void notifyData(int code, List<Param<String>> params, R data) {
        for (RequestListener<R> l : listeners) {
            l.onData(code, params, data);
        }
    }

    @Override
    public void onResponse(RequestKey key, int code, List<Param<String>> params, R data) {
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
                // Example: code 204 with a null body goes to onSuccess, while code 200 with a
                // parsed body goes to onData.
                if (null != data) {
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

    /**
     * Returns false when the same listener was already added; the set keeps only one copy.
     */
    public boolean addListener(RequestListener<R> l) {
        return listeners.add(l);
    }
}
