/*
 * Asks the searchable provider for the device's searchables, wraps each in a SearchableSource, and
 * keeps the enabled ones in the order given by LocalSearchUtils.SOURCE_ORDER, as both a list and a
 * map by key. A source whose name does not match any entry in that order is left out. load must
 * run once before getSources. reload clears the loaded flag and loads again, while the reload task
 * rebuilds the sources and then notifies observers.
 */
package com.baidu.searchbox.search.sources;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DataSetObservable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.search.LocalSearchUtils;
import com.baidu.searchbox.searchable.SearchableProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchSourceLoader
{
  private final Context context;
  private HashMap<String, SearchSource> sourceMap;
  private final SearchableProvider searchableInfoLoader;
  private final DataSetObservable sourcesObservable = new DataSetObservable();
  private ArrayList<SearchSource> sourceList = null;
  /**
   * Guards getSources against use before loading, and makes a second load throw.
   */
  private boolean loaded;
  private final Runnable reloadTask = new SourceLoadTask(this);

  public SearchSourceLoader(Context context)
  {
    this.context = context;
    this.searchableInfoLoader = SearchableProvider.create((SearchManager)context.getSystemService(Context.SEARCH_SERVICE));
    this.loaded = false;
  }

  /**
   * Returns null for null info or a package that cannot be found, so callers must skip null.
   */
  private SearchableSource createSource(Object searchableInfo)
  {
    SearchableSource source = null;
    if (searchableInfo != null)
    {
      try
      {
        source = new SearchableSource(this.context, searchableInfo);
      }
      catch (PackageManager.NameNotFoundException e)
      {
        Log.e("SearchableSources", "Source not found: " + e);
      }
    }
    return source;
  }

  private void addSource(SearchSource source)
  {
    this.sourceList.add(source);
    this.sourceMap.put(source.getKey(), source);
  }

  final void initSources()
  {
    // Fresh collections mean a rebuild replaces the old sources instead of appending to them.
    this.sourceMap = new HashMap();
    this.sourceList = new ArrayList();
    loadSearchableSources();
  }

  private void loadSearchableSources()
  {
    List<SearchableInfo> searchableInfoList = this.searchableInfoLoader.getSearchables();
    if (searchableInfoList != null)
    {
      ArrayList slots = new ArrayList();
      // Pads slots with nulls up to the larger of the two sizes. For example, 3 searchables and 5
      // order entries give 5 slots, so every order index is valid below.
      for (int i = 0; ; i++)
      {
        if ((i >= searchableInfoList.size()) && (i >= LocalSearchUtils.SOURCE_ORDER.size()))
        {
          Iterator iterator = searchableInfoList.iterator();
          while (iterator.hasNext())
          {
            SearchableSource source = createSource(iterator.next());
            if (source != null)
            {
              String sourceName = source.getSourceName();
              if (!TextUtils.isEmpty(sourceName))
              {
                // Place the source at the slot of its name in the preferred order
                for (int k = 0; k < LocalSearchUtils.SOURCE_ORDER.size(); k++)
                {
                  // Names match case-insensitively. Only the first source with a given name takes
                  // its slot, and later duplicates are dropped.
                  if (LocalSearchUtils.SOURCE_ORDER.get(k).compareToIgnoreCase(sourceName) == 0)
                  {
                    if (slots.get(k) == null)
                    {
                      // Remove then insert at the same index replaces the null without shifting
                      // any other slot.
                      slots.remove(k);
                      slots.add(k, source);
                    }
                    break;
                  }
                }
              }
            }
          }
          break;
        }
        slots.add(null);
      }
      // Walking the slots in index order yields the final preferred order, skipping empty slots
      // and disabled sources.
      for (int j = 0; j < slots.size(); j++)
      {
        SearchableSource source = (SearchableSource)slots.get(j);
        if ((source != null) && (source.isEnabled()))
          addSource(source);
      }
      return;
    }
    // A null list leaves both collections empty.
    Log.e("SearchableSources", "getSearchablesInGlobalSearch() returned null");
  }

  public Collection<SearchSource> getSources()
  {
    if (!this.loaded)
      throw new IllegalStateException("getSources(): sources not loaded.");
    // This is the internal list itself, as filled by the last load.
    return this.sourceList;
  }

  public synchronized void load()
  {
    if (this.loaded)
      throw new IllegalStateException("load(): Already loaded.");
    initSources();
    this.loaded = true;
  }

  public synchronized void reload()
  {
    // Clearing the flag first keeps load from throwing on the second call.
    this.loaded = false;
    load();
  }

  protected void notifyChanged()
  {
    this.sourcesObservable.notifyChanged();
  }
}
