/*
 * On a long click, sends message 1 to the editor's long-press handler and consumes the event.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class T9LongClickListener implements View.OnLongClickListener {
  final T9EditText editText;

  T9LongClickListener(T9EditText editText) {
    this.editText = editText;
  }

  @Override
  public boolean onLongClick(View v) {
    // T9TouchListener sends message 2 on release to end this state.
    editText.longPressHandler.sendEmptyMessage(1);
    return true ;
  }

}
