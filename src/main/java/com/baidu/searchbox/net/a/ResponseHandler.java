/*
 * Delivers results posted as ResponseData messages to a ResponseCallback on the thread of the
 * handler's Looper, tagging each with the RequestKey fixed at construction. A message with no
 * payload, or one arriving when no callback was given, is dropped and only logged in debug builds.
 */
package com.baidu.searchbox.net.a;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.util.Log;

/**
 * Bound to the Looper that RequestClient passes in; callbacks run on it.
 */
@SuppressLint("HandlerLeak")
class ResponseHandler<R> extends Handler {
    private final ResponseCallback<R> callback;
    private final RequestKey requestKey;

    public ResponseHandler(Looper looper, RequestKey requestKey, ResponseCallback<R> callback) {
        super(looper);
        this.callback = callback;
        this.requestKey = requestKey;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (null != callback) {
            @SuppressWarnings("rawtypes")
            final ResponseData data = (ResponseData) msg.obj;
            if (null != data) {
                if (RequestClient.DEBUG) {
                    Log.d("HttpRequester", "handleMessage(info=" + requestKey
                            + "data=" + data.toString() + ")");
                }
                // The payload is cast to R unchecked, so a type mismatch only surfaces where the
                // callback uses the value.
                callback.onResponse(requestKey, data.code, data.params,
                        (R) data.data);
            } else if (RequestClient.DEBUG) {
                Log.e("HttpRequester",
                        "handleMessage(ResponseData<R> data == null)");
            }
        } else if (RequestClient.DEBUG) {
            Log.e("HttpRequester", "handleMessage(mHandler == null)");
        }
    }
}
