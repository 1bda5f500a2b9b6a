/*
 * Collects one query's suggestions from search sources, tells registered listeners as sources
 * arrive, and builds a result set from what has been gathered. A suggestion triggers listeners
 * when it has entries, or when the gathered count equals the number of sources LocalSearchManager
 * reports. stop turns later addSource calls into no-ops and silences callbacks. releaseSources
 * closes and drops every suggestion and marks the session finished; finalize does the same if that
 * has not happened yet.
 */
package com.baidu.searchbox.search.sources;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.search.sources.query.SourceQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchSession
{
  private static final boolean DEBUG = SearchBox.DEBUG;
  private static final String TAG = SearchSession.class.getSimpleName();
  /**
   * Copy-on-write, so iteration works over a snapshot while addSource appends.
   */
  private final CopyOnWriteArrayList<SearchSuggestion> sources = new CopyOnWriteArrayList();
  private SuggestionResults results = null;
  private final ArrayList<SearchSessionListener> listeners = new ArrayList();
  private SuggestionFactory factory = null;
  private int limit = -1;
  private boolean finished = false;
  private boolean stopped = false;
  private Handler handler = null;
  private SearchSessionListener listener = null;
  private String query = "";
  private Context context = null;

  public SearchSession(Context context, SuggestionFactory factory, int limit, Handler handler, String query)
  {
    this.context = context;
    this.factory = factory;
    this.limit = limit;
    this.results = null;
    this.handler = handler;
    this.query = query;
  }

  private void notifyListeners(SourceQuery sourceQuery)
  {
    Iterator iterator = this.listeners.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      this.listener = ((SearchSessionListener)iterator.next());
      // Once stopped, the loop still runs to the end but calls no listener.
      if (this.stopped) continue;
      this.listener.onSourceAdded(sourceQuery, this);
    }
  }

  public String getQuery()
  {
    return this.query;
  }

  public void addSource(SourceQuery sourceQuery, SearchSuggestion suggestion)
  {
    if (DEBUG)
      Log.d(TAG, "addSearchableSource:" + suggestion.getSearchSource().getKey());
    if (!this.stopped)
    {
      this.sources.add(suggestion);
      // Example: with 3 sources reported, the third suggestion notifies even with a count of 0, so
      // listeners still learn that the last source arrived.
      if ((suggestion.getCount() > 0) || (LocalSearchManager.getInstance(this.context).getSources().size() == getSourceCount()))
        notifyListeners(sourceQuery);
    }
  }

  public void addListener(SearchSessionListener listener)
  {
    this.listeners.add(listener);
  }

  public SuggestionResults createResults()
  {
    // Each call builds from all sources gathered so far, capped by limit, and replaces the stored
    // results.
    results = this.factory.create(null, this.sources, this.limit);
    return results;
  }

  public int getSourceCount()
  {
    return this.sources.size();
  }

  public void stop()
  {
    this.stopped = true;
  }

  public void releaseSources()
  {
    Iterator iterator = this.sources.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        // Clearing after closing means a later call, such as from finalize, closes nothing twice.
        this.sources.clear();
        this.finished = true;
        return;
      }
      SearchSuggestion suggestion = (SearchSuggestion)iterator.next();
      suggestion.close();
    }
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  @Override
  protected void finalize()
  {
    if (!this.finished)
    {
      releaseSources();
      this.finished = true;
    }
  }
}
