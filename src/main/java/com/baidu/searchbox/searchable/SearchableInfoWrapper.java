/*
 * Adapts a platform SearchableInfo to SearchableInfoAdapter by forwarding each getter unchanged to
 * the wrapped instance.
 */
package com.baidu.searchbox.searchable;

import android.app.SearchableInfo;
import android.content.ComponentName;

public class SearchableInfoWrapper extends SearchableInfoAdapter
{
    private final SearchableInfo info;

    /**
     * The constructor accepts Object so callers need not name the platform type. The cast throws
     * ClassCastException at construction when the argument is not a SearchableInfo.
     */
    public SearchableInfoWrapper(Object info)
    {
        this.info = (SearchableInfo) info;
    }

    @Override
    public ComponentName getSearchActivity()
    {
        return info.getSearchActivity();
    }

    @Override
    public String getSuggestPackage()
    {
        return info.getSuggestPackage();
    }

    @Override
    public String getSuggestAuthority()
    {
        return info.getSuggestAuthority();
    }

    @Override
    public String getSuggestPath()
    {
        return info.getSuggestPath();
    }

    @Override
    public String getSuggestSelection()
    {
        return info.getSuggestSelection();
    }

    @Override
    public String getSuggestIntentAction()
    {
        return info.getSuggestIntentAction();
    }

    @Override
    public String getSuggestIntentData()
    {
        return info.getSuggestIntentData();
    }
}
