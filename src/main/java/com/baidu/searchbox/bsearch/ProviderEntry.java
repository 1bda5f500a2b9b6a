/*
 * Pairs a provider's name and package name with the store that indexes its data. BSearchManager
 * matches source names against name, and ClickSugRunnable matches clicked text against both
 * fields.
 */
package com.baidu.searchbox.bsearch;

import com.baidu.searchbox.bsearch.database.SearchStore;

class ProviderEntry {

    final BSearchManager owner;

    public String name = null;

    public String packageName = null;

    public SearchStore store = null;

    public ProviderEntry(BSearchManager owner, String name, String packageName, SearchStore store)
    {
        this.owner = owner;
        this.name = name;
        this.packageName = packageName;
        this.store = store;
    }
};
