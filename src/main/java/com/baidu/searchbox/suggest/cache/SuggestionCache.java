package com.baidu.searchbox.suggest.cache;

import android.os.SystemClock;

import com.baidu.searchbox.database.Suggestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's suggestions for the queries asked lately, so that typing back to a query shows its
 * suggestions without asking the server again. Holds the newest 50 queries.
 */
public final class SuggestionCache {
    private static final int MAX_ENTRIES = 50;

    private static final class Entry {
        final List<Suggestion> suggestions;
        final long time;

        Entry(List<Suggestion> suggestions, long time) {
            this.suggestions = suggestions;
            this.time = time;
        }
    }

    /**
     * Access order: get also makes an entry newest, so eviction drops the least recently used
     * query, not the oldest put.
     */
    private static final LinkedHashMap<String, Entry> CACHE = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            // Inserting the 51st query evicts the least recently used one.
            return size() > MAX_ENTRIES;
        }
    };

    private SuggestionCache() {
    }

    public static synchronized void put(String query, List<Suggestion> suggestions) {
        // Copied on put and again on get, so no caller shares the cached list. Uptime stops in
        // deep sleep, so ages count awake time only.
        CACHE.put(query, new Entry(new ArrayList<Suggestion>(suggestions), SystemClock.uptimeMillis()));
    }

    /** The cached suggestions of the query, or null. */
    public static synchronized List<Suggestion> get(String query) {
        Entry entry = CACHE.get(query);
        return entry == null ? null : new ArrayList<Suggestion>(entry.suggestions);
    }

    /** Drops the entries older than maxAgeMillis; 0 drops them all. */
    public static synchronized void invalidate(long maxAgeMillis) {
        long now = SystemClock.uptimeMillis();
        // Removing through the iterator is what lets entries go during the loop.
        for (Iterator<Entry> it = CACHE.values().iterator(); it.hasNext(); ) {
            long age = now - it.next().time;
            // Example: put at 1000, checked at 61000 with maxAge 60000: age 60000, so dropped.
            if (maxAgeMillis == 0 || age >= maxAgeMillis) {
                it.remove();
            }
        }
    }
}
