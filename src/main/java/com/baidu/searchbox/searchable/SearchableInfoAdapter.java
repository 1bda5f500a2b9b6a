package com.baidu.searchbox.searchable;

import android.content.ComponentName;

/**
 * A searchable of another app, as the local search reads it: its search activity and where its
 * suggestions come from. The label is the search activity's, set by the source that loads it.
 */
public abstract class SearchableInfoAdapter
{
    /**
     * Null until setLabel runs. SearchableSource sets it to its search activity's label when it is
     * built.
     */
    private String label;

    public abstract ComponentName getSearchActivity();

    public abstract String getSuggestPackage();

    public abstract String getSuggestAuthority();

    public abstract String getSuggestPath();

    public abstract String getSuggestSelection();

    public abstract String getSuggestIntentAction();

    public abstract String getSuggestIntentData();

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
