/*
 * Chooses a searchable source by platform API level through create, and defines getSearchables as
 * the single operation each source implements.
 */
package com.baidu.searchbox.searchable;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.os.Build;

import java.util.List;

public abstract class SearchableProvider
{
    public static SearchableProvider create(SearchManager manager)
    {
        SearchableProvider provider = null;
        // SDK is a string, so an SDK of "7" parses to 7 and selects the legacy provider. The two
        // branches cover every integer, so a provider is always chosen.
        int currentApiVersion = Integer.parseInt(Build.VERSION.SDK);

        if (currentApiVersion < 8) {
            provider = new LegacySearchableProvider(manager);
        } else if (currentApiVersion >= 8) {
            provider = new GlobalSearchableProvider(manager);
        }

        return provider;
    }

    abstract public List<SearchableInfo> getSearchables();
}
