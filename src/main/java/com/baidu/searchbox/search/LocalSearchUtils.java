package com.baidu.searchbox.search;

import java.util.Arrays;
import java.util.List;

/**
 * The local search sources the search box knows, by the suggestion authority of their searchable,
 * and the preference that switches each one on or off.
 */
public final class LocalSearchUtils {
    /** The known sources in the order they are listed and searched: contacts, apps, pages, SMS. */
    public static final List<String> SOURCE_ORDER = Arrays.asList("com.android.contacts",
            "applications", "browser", "com.android.mms.SuggestionsProvider");

    /**
     * A key is this prefix plus the source name, e.g. enable_local_search_browser.
     */
    private static final String PREF_PREFIX = "enable_local_search_";

    private LocalSearchUtils() {
    }

    public static String getPreferenceKey(String sourceName) {
        return PREF_PREFIX + sourceName;
    }

    /** A known source is searched until its switch is turned off. */
    public static boolean isEnabledByDefault(String prefKey) {
        // False for keys without the prefix and for sources not in SOURCE_ORDER, so those stay off
        // until switched on.
        return prefKey.startsWith(PREF_PREFIX) && SOURCE_ORDER.contains(prefKey.substring(PREF_PREFIX.length()));
    }
}
