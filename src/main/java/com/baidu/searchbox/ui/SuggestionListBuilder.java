/*
 * Builds the displayed suggestion list from the query stored by setQuery, which must be called
 * before populate because the query picks the branch. populate clears the results. For an empty
 * query it copies up to ten distinct hits. Otherwise it merges the suggestions into a leading web
 * item, the local items and the web items, with separators between the groups.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.database.LeadingSuggestion;
import com.baidu.searchbox.database.SeparatorSuggestion;
import com.baidu.searchbox.database.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionListBuilder implements SuggestionCallback {

  private Context context = null;

  private String query;

  private boolean useFilter;

  /**
   * Each entry is relabelled as web with its text as user query, which changes the caller's
   * objects. Duplicates found by containsItem are skipped and do not count toward the limit. For
   * example, hits "Foo", "foo" and "bar" of one type yield Foo and bar. Filling stops after ten
   * additions, and a null list gives an empty result.
   */
  private void fillWithLimit(List<Suggestion> listSuggestion, List<Suggestion> suggestions) {
    listSuggestion.clear();
    int limit = 10;
    suggestions = suggestions != null ? suggestions : new ArrayList<Suggestion>();
    for (Suggestion suggestion : suggestions) {

      if (!suggestion.getSourceName().equals("web")) {
        suggestion.setSourceName("web");
        suggestion.setUserQuery(suggestion.getText1());
      }

      if (!containsItem(listSuggestion, suggestion)) {
        listSuggestion.add(suggestion);
        limit--;
        if (limit <= 0) {
          return;
        }
      }
    }
  }

  private void fillResults(List<Suggestion> result, List<Suggestion> suggestions,
                           List<Suggestion> hits) {
    if (TextUtils.isEmpty(query)) {
      fillWithLimit(result, hits);
    } else {
      fillMixed(result, suggestions, hits);
    }
  }

  /**
   * A match needs the same web suggestion type and text1 equal ignoring case; entries in the list
   * whose text1 is null never match.
   */
  private boolean containsItem(List<Suggestion> listSuggestion, Suggestion suggestion) {
    String text = suggestion.getText1();
    int type = suggestion.getWebSuggestionType();
    for (Suggestion sgt : listSuggestion) {
      if (sgt.getText1() != null) {
        if (sgt.getWebSuggestionType() == type && sgt.getText1().equalsIgnoreCase(text)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * hits are not used here, and suggestions must not be null. For example, [leading L, local A,
   * web W] gives L, separator, A, separator, W, while [L] alone gives just L and [A] alone gives
   * just A.
   */
  private void fillMixed(List<Suggestion> result, List<Suggestion> suggestions,
                         List<Suggestion> hits) {
    List<Suggestion> webSuggestions = new ArrayList<Suggestion>();
    List<Suggestion> localSuggestions = new ArrayList<Suggestion>();

    for (Suggestion suggestion : suggestions) {
      if (!suggestion.getSourceName().equals("web")) {
        localSuggestions.add(suggestion);
      } else {
        webSuggestions.add(suggestion);
      }
    }

    // A leading suggestion is pulled out only when it is the first web entry.
    if (webSuggestions.size() > 0 && webSuggestions.get(0) instanceof LeadingSuggestion) {
      result.add(webSuggestions.get(0));
      webSuggestions.remove(0);
      if (localSuggestions.size() > 0 || webSuggestions.size() > 0) {
        result.add(new SeparatorSuggestion());
      }
    }
    for (Suggestion s : localSuggestions) {
      result.add(s);
    }
    if (localSuggestions.size() > 0 && webSuggestions.size() > 0) {
      result.add(new SeparatorSuggestion());
    }

    for (Suggestion s : webSuggestions) {
      result.add(s);
    }
  }

  @Override
  public void populate(Context context, List<Suggestion> results, List<Suggestion> suggestions,
                       List<Suggestion> hits) {
    this.context = context;
    results.clear();
    fillResults(results, suggestions, hits);
  }

  @Override
  public void setQuery(String query) {
    this.query = query;
  }

  @Override
  public void setUseFilter(boolean useFilter) {
    this.useFilter = useFilter;
  }

}
