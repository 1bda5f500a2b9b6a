/*
 * A search item that names the source it came from and that source's label.
 */
package com.baidu.searchbox.search.sources;

public abstract interface SearchSuggestion extends SearchItem
{
  public abstract SearchSource getSearchSource();

  public abstract String getSourceLabel();
}
