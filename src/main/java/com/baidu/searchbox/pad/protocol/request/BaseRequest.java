/*
 * Base class for this package's network requests. A subclass builds a Volley StringRequest, and
 * load sends it through the shared executor with the caching flag applied. Both load and cancel
 * drop any request still held, so one instance has at most one request in flight. cancel also
 * clears the listener, which the error listeners check before they report anything.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.pad.stats.ProtocolExecutor;
import com.baidu.searchbox.pad.protocol.DebugConfig;
import com.baidu.searchbox.pad.protocol.HttpListener;
import com.baidu.searchbox.pad.protocol.ProtocolUrls;

public abstract class BaseRequest {
    private static final boolean debug = DebugConfig.DEBUG;

    /**
     * Public so the per-request callback classes in this package can reach it; becomes null after
     * cancel.
     */
    public HttpListener listener = null;
    private StringRequest volleyRequest = null;
    private boolean cacheEnabled = false;

    public BaseRequest(HttpListener listener, boolean cacheEnabled) {
        this.listener = listener;
        this.cacheEnabled = cacheEnabled;
    }

    //Override this method to create a request.
    protected abstract StringRequest createRequest();

    public void load() {
        if (debug) {
            DebugLog.trace();
        }
        // The previous request is cancelled first so that calling load twice does not deliver two
        // results.
        if (volleyRequest != null) {
            volleyRequest.cancel();
            volleyRequest = null;
        }
        volleyRequest = createRequest();
        if (volleyRequest != null) {
            volleyRequest.setShouldCache(cacheEnabled);
            ProtocolExecutor.getInstance().addRequest(volleyRequest);
        } else {
            if (listener != null) {
                listener.onError(HttpListener.HttpError.ERROR_REQUEST);
            }
        }
    }

    public void cancel() {
        if (debug) {
            DebugLog.trace();
        }
        // Cleared before cancelling so that error callbacks, which check it for null, stay silent.
        listener = null;
        if (volleyRequest != null) {
            volleyRequest.cancel();
            volleyRequest = null;
        }
    }

    protected String getBaseUrl() {
        return ProtocolUrls.BASE_URL;
    }
}
