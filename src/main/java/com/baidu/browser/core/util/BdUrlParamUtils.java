package com.baidu.browser.core.util;

/**
 * Reads the parameters of a URL's query string.
 */
public final class BdUrlParamUtils {

    private BdUrlParamUtils() {
    }

    /**
     * The raw (still encoded) value of the first parameter of that name in the URL's query, "" for
     * a parameter without a value, or null when the URL has no such parameter.
     */
    public static String getParam(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        // Only a '#' after the '?' ends the query, so the fragment is never searched.
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        // Example: in "a?x=1&y&x=2", name x gives "1", name y gives "", and name z gives null.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Names are compared raw and case-sensitively, without URL decoding.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }
}
