/*
 * Sends message 2 to the T9EditText's long-press handler when a touch ends by release or cancel,
 * closing the state that T9LongClickListener's message 1 began.
 */
package com.baidu.searchbox.ui;

import android.view.MotionEvent;
import android.view.View;

class T9TouchListener implements View.OnTouchListener {

  final T9EditText editText;

  T9TouchListener(T9EditText editText) {
    this.editText = editText;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // 松开或取消时通知结束长按
        editText.longPressHandler.sendEmptyMessage(2);
        break;
    }
    // Returning false lets the touch continue to the view's own handling, which long-click
    // detection relies on.
    return false;
  }
}
