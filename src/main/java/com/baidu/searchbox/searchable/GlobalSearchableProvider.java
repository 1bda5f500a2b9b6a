/*
 * Supplies the searchables registered for global search by asking the SearchManager directly, with
 * no error handling around the call.
 */
package com.baidu.searchbox.searchable;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.app.SearchableInfo;

import java.util.List;

@TargetApi(8)
class GlobalSearchableProvider extends SearchableProvider
{
    private final SearchManager manager;

    public GlobalSearchableProvider(SearchManager manager){
        this.manager = manager;
    }

    @Override
    public List<SearchableInfo> getSearchables()
    {
        return manager.getSearchablesInGlobalSearch();
    }
}
