package com.baidu.searchbox.pad.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the input while a voice suggestion shows closes the candidate list and puts the shown
 * suggestion in the input for editing. The touch is never consumed.
 */
class InputTouchListener implements View.OnTouchListener {

    final FloatSearchBoxLayout box;

    InputTouchListener(FloatSearchBoxLayout box) {
        this.box = box;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP while the suggestion is visible. The method returns false, so the
        // input still handles the touch as usual.
        if (event.getAction() == MotionEvent.ACTION_UP
                && box.suggestionView.getVisibility() == View.VISIBLE) {
            box.hidePopup();
            box.setInputText(box.suggestionView.getText().toString());
        }
        return false;
    }
}
