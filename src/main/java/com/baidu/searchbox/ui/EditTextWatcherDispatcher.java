/*
 * Forwards each of the three TextWatcher callbacks, with unchanged arguments, to every watcher in
 * the wrapper's textWatchers collection in that collection's iteration order, so one watcher
 * object can stand in for many. The collection is read afresh on each callback, so a watcher added
 * later receives only the events that come after it was added.
 */
package com.baidu.searchbox.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

class EditTextWatcherDispatcher implements TextWatcher {
  final EditTextWrapper wrapper;

  EditTextWatcherDispatcher(EditTextWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    Iterator<TextWatcher> iter = wrapper.textWatchers.iterator();
    while (iter.hasNext()) {
      TextWatcher watcher = (TextWatcher) iter.next();
      watcher.afterTextChanged(editable);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    Iterator<TextWatcher> iter = wrapper.textWatchers.iterator();
    while (iter.hasNext()) {
      TextWatcher watcher = (TextWatcher) iter.next();
      watcher.beforeTextChanged(s, start, count, after);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    Iterator<TextWatcher> iter = wrapper.textWatchers.iterator();
    while (iter.hasNext()) {
      TextWatcher watcher = (TextWatcher) iter.next();
      watcher.onTextChanged(s, start, before, count);
    }
  }
}
