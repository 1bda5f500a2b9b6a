package com.baidu.searchbox.util;

import java.util.regex.Pattern;

/** Patterns for typed queries. */
public final class PatternUtils {
    /** A query that is a phone number: digits with the dial pad's * and #, an optional leading +. */
    public static final Pattern QUERY_PATTERN = Pattern.compile("\\+?[0-9*#]+");

    /**
     * The pattern has no anchors: matches() tests a whole query, find() also hits digits within
     * words.
     */
    private PatternUtils() {
    }
}
