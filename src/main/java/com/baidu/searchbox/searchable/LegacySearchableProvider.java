package com.baidu.searchbox.searchable;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.app.SearchableInfo;

import java.util.ArrayList;
import java.util.List;

// Below API 8 the global search call may be missing, so failures yield an empty list
@SuppressLint("NewApi")
class LegacySearchableProvider extends SearchableProvider
{
    private final SearchManager manager;

    public LegacySearchableProvider(SearchManager manager){
        this.manager = manager;
    }

    @Override
    public List<SearchableInfo> getSearchables()
    {
        // Any Exception is logged and replaced by a new empty list, so callers get a list instead
        // of the thrown exception.
        try {
            return manager.getSearchablesInGlobalSearch();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<SearchableInfo>();
        }
    }
}
