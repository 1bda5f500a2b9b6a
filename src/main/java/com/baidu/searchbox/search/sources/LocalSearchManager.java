package com.baidu.searchbox.search.sources;

import android.content.Context;

import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.search.LocalSearchUtils;
import com.baidu.searchbox.search.sources.query.SourceQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The local search: the sources the platform's searchables give, each searched while its switch
 * in the local search settings is on. Both are read again after a change is told.
 */
public class LocalSearchManager
{
  private static LocalSearchManager sInstance;
  /**
   * One mode for all sources; every SearchableSource reports it through getSearchMode.
   */
  private static int searchMode;

  private final Context context;
  private final SearchSourceLoader loader;
  private boolean loaded;
  /**
   * True at first, so the first query reads the switches.
   */
  private boolean sourcesChanged = true;
  private final List<SearchSource> enabledSources = new ArrayList<SearchSource>();

  private LocalSearchManager(Context context)
  {
    // The application context, so the singleton keeps no activity alive.
    this.context = context.getApplicationContext();
    this.loader = new SearchSourceLoader(this.context);
  }

  public static synchronized LocalSearchManager getInstance(Context context)
  {
    if (sInstance == null)
      sInstance = new LocalSearchManager(context);
    return sInstance;
  }

  public static void setSearchMode(int mode)
  {
    searchMode = mode;
  }

  static int getSearchMode()
  {
    return searchMode;
  }

  /**
   * Every source, whether its switch is on or off.
   */
  public synchronized Collection<SearchSource> getSources()
  {
    if (!this.loaded)
    {
      // reload loads afresh whether or not the loader has loaded before.
      this.loader.reload();
      this.loaded = true;
    }
    return this.loader.getSources();
  }

  /**
   * Called when the sources or their switches changed: both are read again when next asked for.
   */
  public synchronized void setSourcesChanged(boolean changed)
  {
    this.sourcesChanged = changed;
    // A change drops the loaded sources. False clears only the pending re-read of switches and
    // leaves loaded as it was.
    this.loaded = this.loaded && !changed;
  }

  /**
   * The suggestions of the sources switched on for the query, at most limit of them.
   */
  public synchronized List<Suggestion> query(String query, int limit)
  {
    // Switches are read only after a change; between changes the same list is searched.
    if (this.sourcesChanged)
    {
      this.enabledSources.clear();
      for (SearchSource source : getSources())
      {
        String key = LocalSearchUtils.getPreferenceKey(source.getSourceName());
        // A source with no saved switch follows isEnabledByDefault.
        if (BasePreferenceActivity.getBooleanPreference(this.context, key, LocalSearchUtils.isEnabledByDefault(key)))
          this.enabledSources.add(source);
      }
      this.sourcesChanged = false;
    }
    // The limit goes to each source and to the session. The results are built before
    // releaseSources runs.
    SearchSession session = new SearchSession(this.context, new SuggestionFactory(), limit, null, query);
    for (SearchSource source : this.enabledSources)
      session.addSource(new SourceQuery(source, query), source.getSuggestion(query, limit));
    List<Suggestion> results = session.createResults();
    session.releaseSources();
    return results;
  }
}
