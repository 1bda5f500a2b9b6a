/*
 * Empties the wrapped EditText on click; setText fires the text's watchers like any other edit.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
  final EditTextWrapper wrapper;

  ClearTextClickListener(EditTextWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void onClick(View v) {
    wrapper.editText.setText("");
  }
}
