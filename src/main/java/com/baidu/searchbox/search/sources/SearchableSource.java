package com.baidu.searchbox.search.sources;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.baidu.searchbox.bsearch.BSearchClient;
import com.baidu.searchbox.searchable.SearchableInfoAdapter;
import com.baidu.searchbox.searchable.SearchableInfoWrapper;

/**
 * A source made from a searchable of the platform's global search. It is named by its suggestion
 * authority, labelled and drawn as its search activity, and searched in the on-device index.
 */
public class SearchableSource implements SearchSource
{
  private final Context context;
  final SearchableInfoAdapter searchable;
  private final ActivityInfo activity;

  /**
   * Throws when the searchable's search activity is not installed.
   */
  public SearchableSource(Context context, Object searchableInfo) throws PackageManager.NameNotFoundException
  {
    this.context = context;
    this.searchable = new SearchableInfoWrapper(searchableInfo);
    PackageManager pm = context.getPackageManager();
    // Throws NameNotFoundException when the search activity is not installed, so no source is made
    // for it.
    this.activity = pm.getActivityInfo(this.searchable.getSearchActivity(), 0);
    // The searchable's label becomes the activity's, loaded once here.
    this.searchable.setLabel(this.activity.loadLabel(pm).toString());
  }

  /**
   * Whether the app of the searchable is enabled.
   */
  public boolean isEnabled()
  {
    return this.activity.applicationInfo.enabled;
  }

  @Override
  public String getKey()
  {
    // The search activity in short form, e.g. "pkg/.SearchActivity"; toString gives the same.
    return getComponent().flattenToShortString();
  }

  @Override
  public SearchSuggestion createSuggestion(String query, Cursor cursor)
  {
    return new SearchableSuggestion(this, query, cursor);
  }

  @Override
  public ComponentName getComponent()
  {
    return this.searchable.getSearchActivity();
  }

  @Override
  public Drawable getIcon()
  {
    return this.activity.loadIcon(this.context.getPackageManager());
  }

  @Override
  public SearchItem getItem(String query, String unused)
  {
    return new SearchableSuggestion(this, query);
  }

  @Override
  public CharSequence getLabel()
  {
    return this.searchable.getLabel();
  }

  @Override
  public int getSearchMode()
  {
    // Every source reports the manager's one global mode.
    return LocalSearchManager.getSearchMode();
  }

  @Override
  public String getSourceName()
  {
    // The suggestion authority is also the name LocalSearchUtils builds the source's switch key
    // from.
    return this.searchable.getSuggestAuthority();
  }

  @Override
  public String getSuggestClass()
  {
    return getComponent().getClassName();
  }

  /**
   * The source's rows for the query from the on-device index, at most limit of them.
   */
  @Override
  public SearchSuggestion getSuggestion(String query, int limit)
  {
    // Queried through BSearchClient with this source, and wrapped with the query.
    return createSuggestion(query, BSearchClient.getInstance(this.context).query(this, query, limit));
  }

  /**
   * A drawable of the source's app by its resource id, or null.
   */
  @Override
  public Drawable loadIcon(String resId)
  {
    try
    {
      // resId is a decimal resource id in the source's package. Text that is not a number gives
      // null, as does an id that is not found.
      return this.context.getPackageManager().getDrawable(getPackage(), Integer.parseInt(resId),
          this.activity.applicationInfo);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  @Override
  public String getPackage()
  {
    return getComponent().getPackageName();
  }

  @Override
  public String toString()
  {
    return getKey();
  }
}
