/*
 * Stand-in for the maker's common library class com.baidu.android.common.net.ProxyHttpClient,
 * which is not available: an Apache HTTP client (httpclient 4.5) whose executeSafely answers null
 * instead of throwing. This stand-in connects directly, without a carrier proxy.
 */
package com.baidu.android.common.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class ProxyHttpClient extends DefaultHttpClient {
    private static final String TAG = "ProxyHttpClient";

    public ProxyHttpClient(Context context) {
        super();
    }

    /** The response, or null when the request fails. */
    public HttpResponse executeSafely(HttpUriRequest request) {
        try {
            return execute(request);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "request failed: " + request.getURI() + ": " + e);
            return null;
        }
    }

    /** Releases the connections. */
    @Override
    public void close() {
        getConnectionManager().shutdown();
    }
}
