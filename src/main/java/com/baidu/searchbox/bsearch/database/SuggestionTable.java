package com.baidu.searchbox.bsearch.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The index's suggestions across its tables: a suggestion is named "table#id" by its table and
 * row.
 */
public class SuggestionTable {
    private static final SuggestionTable sInstance = new SuggestionTable();
    private final List<SearchStore> stores = new ArrayList<SearchStore>();

    public static SuggestionTable getInstance() {
        return sInstance;
    }

    synchronized void addStore(SearchStore store) {
        stores.add(store);
    }

    /** Removes the suggestion from the index (until its table is built again). */
    public synchronized void deleteSuggestion(String id) {
        String[] parts = id.split("#");
        for (SearchStore store : stores) {
            if (parts.length == 2 && store.getTableName().equals(parts[0])) {
                store.deleteRow(parts[1]);
            }
        }
    }
}
