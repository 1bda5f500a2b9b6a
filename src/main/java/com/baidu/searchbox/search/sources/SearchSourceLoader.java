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
  private boolean loaded;
  private final Runnable reloadTask = new SourceLoadTask(this);

  public SearchSourceLoader(Context paramContext)
  {
    this.context = paramContext;
    this.searchableInfoLoader = SearchableProvider.create((SearchManager)paramContext.getSystemService(Context.SEARCH_SERVICE));
    this.loaded = false;
  }

  /**
   * Returns null for null input, or when the package cannot be found.
   */
  private SearchableSource createSource(Object paramObject)
  {
    SearchableSource localSearchableSource = null;
    if (paramObject != null)
    {
      try
      {
        localSearchableSource = new SearchableSource(this.context, paramObject);
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        Log.e("SearchableSources", "Source not found: " + localNameNotFoundException);
      }
    }
    return localSearchableSource;
  }

  /**
   * A repeated key replaces the map entry, but both sources stay in the list.
   */
  private void addSource(SearchSource paramSearchSource)
  {
    this.sourceList.add(paramSearchSource);
    this.sourceMap.put(paramSearchSource.getKey(), paramSearchSource);
  }

  /**
   * Builds new collections, so a list obtained earlier from getSources keeps its old contents.
   */
  final void initSources()
  {
    this.sourceMap = new HashMap();
    this.sourceList = new ArrayList();
    loadSearchableSources();
  }

  /**
   * Orders sources by LocalSearchUtils.SOURCE_ORDER. A source whose name matches no entry,
   * ignoring case, is dropped, and only enabled sources are kept.
   */
  private void loadSearchableSources()
  {
    List<SearchableInfo> searchableInfoList = this.searchableInfoLoader.getSearchables();
    if (searchableInfoList != null)
    {
      ArrayList localArrayList1 = new ArrayList();
      // Fills as many null slots as the larger of the two lists. For example, 3 searchables and 5
      // order names give 5 slots, and two empty lists give none.
      for (int i = 0; ; i++)
      {
        if ((i >= searchableInfoList.size()) && (i >= LocalSearchUtils.SOURCE_ORDER.size()))
        {
          Iterator localIterator = searchableInfoList.iterator();
          while (localIterator.hasNext())
          {
            SearchableSource localSearchableSource = createSource(localIterator.next());
            if (localSearchableSource != null)
            {
              String str = localSearchableSource.getSourceName();
              if (!TextUtils.isEmpty(str))
              {
                // Place the source at the slot of its name in the preferred order
                for (int k = 0; k < LocalSearchUtils.SOURCE_ORDER.size(); k++)
                {
                  if (LocalSearchUtils.SOURCE_ORDER.get(k).compareToIgnoreCase(str) == 0)
                  {
                    // The first source matching a slot keeps it; later sources with the same name
                    // are dropped.
                    if (localArrayList1.get(k) == null)
                    {
                      localArrayList1.remove(k);
                      localArrayList1.add(k, localSearchableSource);
                    }
                    break;
                  }
                }
              }
            }
          }
          break;
        }
        localArrayList1.add(null);
      }
      for (int j = 0; j < localArrayList1.size(); j++)
      {
        SearchableSource localSearchableSource2 = (SearchableSource)localArrayList1.get(j);
        if ((localSearchableSource2 != null) && (localSearchableSource2.isEnabled()))
          addSource(localSearchableSource2);
      }
      return;
    }
    // Both collections stay empty.
    Log.e("SearchableSources", "getSearchablesInGlobalSearch() returned null");
  }

  /**
   * Throws until load has completed.
   */
  public Collection<SearchSource> getSources()
  {
    if (!this.loaded)
      throw new IllegalStateException("getSources(): sources not loaded.");
    return this.sourceList;
  }

  public synchronized void load()
  {
    if (this.loaded)
      throw new IllegalStateException("load(): Already loaded.");
    // The flag is set only after initSources returns, so a failed load can be retried.
    initSources();
    this.loaded = true;
  }

  /**
   * Clears the flag so that load does not throw; the nested call keeps the same lock.
   */
  public synchronized void reload()
  {
    this.loaded = false;
    load();
  }

  protected void notifyChanged()
  {
    this.sourcesObservable.notifyChanged();
  }
}
