/*
 * Callbacks for a click, a long click or a delete request on a single suggestion entry.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.database.Suggestion;

public interface SuggestionActionListener {

  void onEntryClick(Suggestion entry);


  void onEntryLongClick(Suggestion entry);


  void onEntryDelete(Suggestion entry);
}
