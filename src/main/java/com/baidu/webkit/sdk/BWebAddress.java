/*
 * Parses an address with android.net.Uri into scheme, host, port and path, filling in a default
 * for each part the parse leaves empty. toString puts those parts back together, and the cookie
 * manager looks cookies up by that rebuilt string.
 */
package com.baidu.webkit.sdk;

import android.net.Uri;

/**
 * A web address split into scheme, host, port and path. toString gives it back whole.
 */
public class BWebAddress {
    private final String mScheme;
    private final String mHost;
    private final int mPort;
    private final String mPath;

    public BWebAddress(String address) {
        Uri uri = Uri.parse(address);
        mScheme = uri.getScheme() == null ? "http" : uri.getScheme();
        mHost = uri.getHost() == null ? "" : uri.getHost();
        // Uri gives -1 when the address has no port, and toString then leaves the port out.
        mPort = uri.getPort();
        mPath = uri.getEncodedPath() == null || uri.getEncodedPath().length() == 0 ? "/"
                : uri.getEncodedPath();
    }

    public String getScheme() {
        return mScheme;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public String toString() {
        String port = mPort == -1 ? "" : ":" + mPort;
        return mScheme + "://" + mHost + port + mPath;
    }
}
