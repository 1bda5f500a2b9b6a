package com.baidu.searchbox.pad.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the input closes an open candidate list. The touch is never consumed.
 */
class SearchInputTouchListener implements View.OnTouchListener {

    final BdSearchBox box;

    SearchInputTouchListener(BdSearchBox box) {
        this.box = box;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            box.hidePopup();
        }
        return false;
    }
}
