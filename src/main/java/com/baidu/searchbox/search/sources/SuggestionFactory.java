package com.baidu.searchbox.search.sources;

import android.app.SearchManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.searchbox.database.ActionSuggestion;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Turns the sources' result rows into the search box's suggestions: each row's first text is
 * shown, and a tap starts the intent of its intent-data column (an intent URI). The suggestion's
 * source name is the source's, so the search box opens it instead of searching it.
 */
public class SuggestionFactory
{
  /**
   * Takes rows from the suggestions in order, at most limit of them (no limit when negative). A
   * non-null query becomes every suggestion's user query.
   */
  public SuggestionResults create(String query, List<SearchSuggestion> suggestions, int limit)
  {
    SuggestionResults results = new SuggestionResults();
    for (SearchSuggestion suggestion : suggestions)
    {
      // Every suggestion must be a SuggestionBase, or this cast throws.
      Cursor cursor = ((SuggestionBase) suggestion).getCursor();
      if (cursor == null)
        continue;
      int text = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
      int data = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA);
      // Rewinds, so a cursor already read is read again from its first row.
      cursor.moveToPosition(-1);
      // The limit counts across all suggestions, so later sources get only what earlier ones left.
      while (cursor.moveToNext() && (limit < 0 || results.size() < limit))
      {
        // A cursor lacking either column gives nothing. Rows with empty text are skipped and do
        // not count toward the limit.
        if (text < 0 || data < 0 || TextUtils.isEmpty(cursor.getString(text)))
          continue;
        try
        {
          JSONObject entry = new JSONObject().put("word", cursor.getString(text))
              .put("intent", cursor.getString(data));
          // The suggestion's own query is the one its source was asked; the query argument
          // replaces only the user query.
          ActionSuggestion item = new ActionSuggestion(entry, suggestion.getQuery());
          item.setSourceName(suggestion.getSearchSource().getSourceName());
          if (query != null)
            item.setUserQuery(query);
          results.add(item);
        }
        catch (JSONException e)
        {
          // put never throws for string values
        }
      }
    }
    return results;
  }
}
