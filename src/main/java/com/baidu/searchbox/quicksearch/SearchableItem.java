/*
 * Matcher contract for one searchable value: it tests a query, reports a score and a selected
 * flag, resets, and takes a text-change listener.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil.MatchItem;

public interface SearchableItem
    extends MatchItem {
    public boolean matches(String query);

    public int getScore();

    public boolean isSelected();

    public void reset();

    public void setListener(SearchStateListener listener);
}
