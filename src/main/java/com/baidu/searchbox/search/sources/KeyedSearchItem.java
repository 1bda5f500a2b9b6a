/*
 * Gives a search item a string key for identifying it.
 */
package com.baidu.searchbox.search.sources;

public abstract interface KeyedSearchItem<C extends SearchItem>
{
  public abstract String getKey();
}
