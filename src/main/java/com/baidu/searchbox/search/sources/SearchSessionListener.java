/*
 * Callback invoked when a search session receives a source worth reporting.
 */
package com.baidu.searchbox.search.sources;

import com.baidu.searchbox.search.sources.query.SourceQuery;

public abstract interface SearchSessionListener
{
  public abstract void onSourceAdded(SourceQuery sourceQuery, SearchSession session);
}
