package com.baidu.searchbox.search.sources;

import android.database.Cursor;

/**
 * A source's results for a query, as rows of a cursor in the platform's suggestion columns
 * (SearchManager.SUGGEST_COLUMN_*). A null cursor is no results.
 */
public abstract class SuggestionBase implements SearchItem
{
  private final String query;
  private final Cursor cursor;

  public SuggestionBase(String query, Cursor cursor)
  {
    this.query = query;
    // The cursor belongs to this object: close closes it.
    this.cursor = cursor;
  }

  public abstract SearchSource getSource();

  public String getQuery()
  {
    return this.query;
  }

  public Cursor getCursor()
  {
    return this.cursor;
  }

  public int getCount()
  {
    // A null cursor counts as no rows.
    return this.cursor == null ? 0 : this.cursor.getCount();
  }

  public void close()
  {
    // Without a cursor, close does nothing.
    if (this.cursor != null)
      this.cursor.close();
  }
}
