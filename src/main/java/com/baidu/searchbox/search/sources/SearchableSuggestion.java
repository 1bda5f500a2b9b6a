/*
 * A suggestion for a query, with an optional cursor, tied to the SearchableSource that produced
 * it. getSource and getSearchSource both return that source, and the label is read from its
 * searchable info.
 */
package com.baidu.searchbox.search.sources;

import android.database.Cursor;

class SearchableSuggestion extends SuggestionBase implements SearchSuggestion
{
  final SearchableSource source;

  public SearchableSuggestion(SearchableSource source, String query)
  {
    // No cursor is attached.
    this(source, query, null);
  }

  public SearchableSuggestion(SearchableSource source, String query, Cursor cursor)
  {
    super(query, cursor);
    this.source = source;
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
