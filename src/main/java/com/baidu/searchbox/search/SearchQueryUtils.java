package com.baidu.searchbox.search;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.stats.StatisticSender;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the queries the browser searches: their statistics, and the query that a
 * search:// or addwidget:// URL carries.
 */
public final class SearchQueryUtils {
    static final String EVENT_QUERY = "search_query";

    private SearchQueryUtils() {
    }

    /** Counts a searched query in the statistics, with the query as the event's value. */
    public static void recordQuery(String query, Context context) {
        List<String> values = new ArrayList<String>(1);
        values.add(query);
        StatisticSender.onEvent(context, EVENT_QUERY, values);
    }

    /**
     * The query of a search://.../query URL: its last path segment, URL-decoded. A segment that
     * cannot be decoded is returned as it is.
     */
    public static String getQueryFromSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty comes back unchanged.
            return url;
        }
        String segment = url.substring(url.lastIndexOf('/') + 1);
        try {
            // Decoding turns "%20" and "+" into spaces, so the example gives "a b".
            return URLDecoder.decode(segment, "UTF-8");
        } catch (Exception e) {
            // A malformed escape, such as a lone "%", keeps the raw segment.
            return segment;
        }
    }
}
