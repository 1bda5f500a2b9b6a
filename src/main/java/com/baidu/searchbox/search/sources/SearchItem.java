package com.baidu.searchbox.search.sources;

/**
 * The results of one query in one source; close releases them.
 */
public interface SearchItem
{
  String getQuery();

  int getCount();

  /**
   * Releases the results; call it once they are no longer read.
   */
  void close();
}
