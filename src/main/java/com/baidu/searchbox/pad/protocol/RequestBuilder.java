/*
 * Builds a request URL in steps: the setters and addParam return the builder so calls can be
 * chained, and buildUrl joins everything in one pass at the end. The parameters live in a
 * RequestParams that holds a reference back to this builder, so a chain that moves into params()
 * can still finish with buildUrl. The base URL has to be set before buildUrl is called, and
 * parameters come out in the order they were added.
 */
package com.baidu.searchbox.pad.protocol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.ConfigStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a request URL: base URL + path + query parameters (UTF-8 encoded). The finished URL goes
 * through ConfigStore.resolveUrl, so a configured server takes the place of the host.
 */
public class RequestBuilder {
    private String baseUrl;
    private String path;
    /**
     * The back-reference passed here lets RequestParams.buildUrl return this builder's URL.
     */
    private final RequestParams params = new RequestParams(this);

    public RequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    /** Adds the parameters every pad request carries: app version, OS version and network type. */
    public RequestBuilder addCommonParams() {
        Context context = SearchBox.getAppContext();
        String version = "";
        try {
            // If the app's own package is not found, the version stays "". A null versionName also
            // ends up as an empty "version=" value, because buildUrl writes nothing after '=' when
            // a value is null.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        addParam("version", version);
        addParam("osversion", String.valueOf(Build.VERSION.SDK_INT));
        addParam("network", ConfigStore.getInstance(context).getNetworkType());
        return this;
    }

    public RequestBuilder addParam(String name, String value) {
        this.params.addParam(name, value);
        return this;
    }

    public RequestParams params() {
        return this.params;
    }

    public String buildUrl() throws RequestException {
        // A null or empty base URL fails at once, since a path on its own is not a URL.
        if (TextUtils.isEmpty(this.baseUrl)) {
            throw new RequestException("no base url");
        }
        StringBuilder url = new StringBuilder(this.baseUrl);
        if (!TextUtils.isEmpty(this.path)) {
            if (this.baseUrl.endsWith("/") && this.path.startsWith("/")) {
                url.append(this.path.substring(1));
            } else {
                url.append(this.path);
            }
        }
        // The path may already hold a query (e.g. "sug?v=3").
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        try {
            for (String[] param : this.params.params) {
                // Names and values are encoded as form data, so ("uid", "a b") is written as
                // "uid=a+b".
                url.append(separator).append(URLEncoder.encode(param[0], "UTF-8")).append('=');
                if (param[1] != null) {
                    url.append(URLEncoder.encode(param[1], "UTF-8"));
                }
                // Only the first parameter can use '?', and only when the path carried no query of
                // its own.
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is wrapped as the cause, so callers only need to handle
            // RequestException.
            throw new RequestException("cannot encode parameters", e);
        }
        return ConfigStore.getInstance(SearchBox.getAppContext()).resolveUrl(url.toString());
    }

    /** The same as buildUrl(). */
    public String build() throws RequestException {
        return buildUrl();
    }
}
