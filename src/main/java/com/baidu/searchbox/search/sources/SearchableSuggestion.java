package com.baidu.searchbox.search.sources;

import android.database.Cursor;

/**
 * A suggestion tied to the SearchableSource that produced it; its label comes from that source's
 * searchable.
 */
class SearchableSuggestion extends SuggestionBase implements SearchSuggestion
{
  final SearchableSource source;

  /**
   * Builds the suggestion with a null cursor.
   */
  public SearchableSuggestion(SearchableSource paramSearchableSource, String paramString)
  {
    this(paramSearchableSource, paramString, null);
  }

  public SearchableSuggestion(SearchableSource paramSearchableSource, String paramString, Cursor paramCursor)
  {
    super(paramString, paramCursor);
    this.source = paramSearchableSource;
  }

  @Override
  public SearchSource getSource()
  {
    return this.source;
  }

  @Override
  public String toString()
  {
    return this.source + "[" + getQuery() + "]";
  }

  @Override
  public SearchSource getSearchSource()
  {
    return this.source;
  }

  @Override
  public String getSourceLabel()
  {
    return this.source.searchable.getLabel();
  }
}
