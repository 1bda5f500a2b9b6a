package com.baidu.searchbox.net.a;

import android.text.TextUtils;

/**
 * Identifies a request by its URL, method and timeout; dispatchers use it to ignore responses
 * that belong to other requests.
 */
public class RequestKey {
    /** Sends the form fields as an urlencoded body; any other method sends them as a GET query. */
    static final byte METHOD_POST = 2;

    final String url;
    final byte method;
    /** Connect and read timeout, in milliseconds. */
    final int timeout;

    public RequestKey(String url, byte method, int timeout) {
        this.url = url;
        this.method = method;
        this.timeout = timeout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestKey)) {
            return false;
        }
        RequestKey other = (RequestKey) o;
        // Requests to the same URL differ when their method or timeout differ. TextUtils.equals
        // lets two null URLs match.
        return method == other.method && timeout == other.timeout && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals: it mixes exactly the three fields that equals compares,
        // and a null URL counts as 0.
        return ((url == null ? 0 : url.hashCode()) * 31 + method) * 31 + timeout;
    }

    @Override
    public String toString() {
        return "RequestKey{url=" + url + ", method=" + method + ", timeout=" + timeout + "}";
    }
}
