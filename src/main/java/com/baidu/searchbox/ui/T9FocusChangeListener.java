/*
 * Forwards focus changes of the view to the T9EditText's onFocusGained or onFocusLost hook.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class T9FocusChangeListener implements View.OnFocusChangeListener {
  final T9EditText editText;

  T9FocusChangeListener(T9EditText editText) {
    this.editText = editText;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      editText.onFocusGained();
    } else {
      editText.onFocusLost();
    }
  }
}
