package com.baidu.searchbox.pad.protocol;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.ConfigStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The web search page's URL. It goes through ConfigStore.resolveUrl like the app's other URLs.
 */
public final class ProtocolUrls2 {
    public static final String SEARCH_URL = "http://m.portal.example/s";

    private ProtocolUrls2() {
    }

    /**
     * The search page for the query; from names the place the search was made (sent as "sa"). A
     * null query searches for "".
     */
    public static String getSearchUrl(String query, String from) {
        // Both values are encoded, so a query such as "a&b" is sent as "a%26b" rather than adding
        // a parameter, and a space becomes "+".
        String url = SEARCH_URL + "?word=" + encode(query == null ? "" : query) + "&sa=" + encode(from == null ? "" : from);
        return ConfigStore.getInstance(SearchBox.getAppContext()).resolveUrl(url);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so the raw value is returned here only in
            // theory.
            return value;
        }
    }
}
