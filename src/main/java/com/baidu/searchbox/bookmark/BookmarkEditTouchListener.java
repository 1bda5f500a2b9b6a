package com.baidu.searchbox.bookmark;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A prefilled editor opens without the keyboard; touching the title field raises it. */
class BookmarkEditTouchListener implements View.OnTouchListener {
    private final BookmarkEditActivity activity;

    BookmarkEditTouchListener(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only on finger up, so a tap raises the keyboard once rather than on every move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shown for the touched view, which the field has already been given focus for by the
            // tap.
            imm.showSoftInput(v, 0);
        }
        // The field still handles the touch (cursor placement).
        return false;
    }
}
