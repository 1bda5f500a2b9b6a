/*
 * On every touch, sets the input box's input type to 0 (TYPE_NULL) before the box itself handles
 * the touch.
 */
package com.baidu.searchbox.quicksearch;

import android.view.MotionEvent;
import android.view.View;

class InputBoxTouchListener implements View.OnTouchListener {
    final QuickSearchActivity activity;
    InputBoxTouchListener(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //屏蔽系统输入法弹出框
        activity.inputBox.setInputType(0);
        // Returning false lets the EditText still process the touch as usual.
        return false;
    }
}
