/*
 * Describes one search provider: its identity, display label and icon, and how it turns a query or
 * cursor into suggestions.
 */
package com.baidu.searchbox.search.sources;

import android.content.ComponentName;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

/**
 * The key from getKey is what SearchSourceLoader uses to index sources in its map.
 */
public abstract interface SearchSource extends KeyedSearchItem<SearchSuggestion>
{
  public abstract SearchSuggestion createSuggestion(String query, Cursor cursor);

  public abstract ComponentName getComponent();

  public abstract Drawable getIcon();

  public abstract SearchItem getItem(String query, String unused);

  public abstract CharSequence getLabel();

  public abstract int getSearchMode();

  public abstract String getSourceName();

  public abstract String getSuggestClass();

  public abstract SearchSuggestion getSuggestion(String query, int limit);

  public abstract Drawable loadIcon(String resId);
  
  public abstract String getPackage();
}
