package com.baidu.searchbox.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * An HTTP client for one exchange that cannot hang: connections and reads time out. The caller
 * closes it when done.
 */
@SuppressWarnings("deprecation")
public class SafeHttpClient extends DefaultHttpClient {
    /**
     * Thirty seconds, applied both to connecting and to each read, so a stalled server makes the
     * call fail instead of blocking it.
     */
    static final int TIMEOUT_MS = 30 * 1000;

    public SafeHttpClient(Context context) {
        super();
        HttpConnectionParams.setConnectionTimeout(getParams(), TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(getParams(), TIMEOUT_MS);
    }

    /** Shuts the connections down; the client cannot be used afterwards. */
    public void close() {
        getConnectionManager().shutdown();
    }
}
