package com.baidu.searchbox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Resolves the URLs that the app requests. The system property {@link #SERVER_PROPERTY}, when set
 * (for example to http://127.0.0.1:8080), points every URL resolved here at that server in place
 * of the host the code names; paths and parameters stay.
 */
public final class ConfigStore {
    public static final String SERVER_PROPERTY = "searchbox.server";

    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    private static ConfigStore instance;
    private final Context context;

    private ConfigStore(Context context) {
        this.context = context;
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the URL with its scheme and host replaced by the configured server, if any. */
    public String resolveUrl(String url) {
        // Read on every call, so setting or clearing the property takes effect at once.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // A URL without an authority, such as a bare path, is returned unchanged.
        if (uri.getAuthority() == null) {
            return url;
        }
        String rest = url.substring(url.indexOf(uri.getAuthority()) + uri.getAuthority().length());
        return server.replaceAll("/+$", "") + rest;
    }

    /** "wifi", the mobile subtype's name, or "" without a connection. */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For example "lte" or "edge", lower-cased in the device's locale.
        return info.getSubtypeName() == null ? "" : info.getSubtypeName().toLowerCase();
    }

    /** The URL without its query and fragment, for statistics. */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        // Cuts at whichever of ? and # comes first: "a?b#c" and "a#c?b" both give "a".
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return url.substring(0, end);
    }

    /** The app's URLs by key, for getUrl. */
    private static final java.util.Map<String, String> URLS = new java.util.HashMap<String, String>();

    static {
        URLS.put("bduss_validate_url", "http://m.portal.example/searchbox/bduss?action=validate");
    }

    /** The URL of that key, resolved with resolveUrl; null for an unknown key. */
    public String getUrl(String key) {
        // An unknown key gives null, which resolveUrl hands back as is.
        return resolveUrl(URLS.get(key));
    }
}
