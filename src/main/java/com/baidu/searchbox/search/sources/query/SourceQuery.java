/*
 * Holds one source and the query text put to it; the local search builds one per switched-on
 * source for each query.
 */
package com.baidu.searchbox.search.sources.query;

import com.baidu.searchbox.search.sources.SearchSource;

/**
 * One query put to one source.
 */
public class SourceQuery
{
  public final SearchSource source;
  public final String query;

  public SourceQuery(SearchSource source, String query)
  {
    this.source = source;
    this.query = query;
  }
}
