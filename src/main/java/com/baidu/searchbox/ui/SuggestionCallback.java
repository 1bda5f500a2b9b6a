/*
 * Contract for building the shown suggestion list: set the query and filter flag, then let
 * populate fill result from suggestions and hits.
 */
package com.baidu.searchbox.ui;

import android.content.Context;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

public interface SuggestionCallback {

  void setQuery(String query);

  void setUseFilter(boolean use);

  void populate(Context ctx, List<Suggestion> result, List<Suggestion> suggestions, List<Suggestion> hits);
}
