/*
 * Runnable that the bookmark editor can post to focus its title field and show the soft keyboard,
 * unlike BookmarkEditFocusRunnable, which only focuses.
 */
package com.baidu.searchbox.bookmark;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Focuses the title field and raises the keyboard for it. */
class BookmarkEditImeRunnable implements Runnable {
    private final BookmarkEditActivity activity;

    BookmarkEditImeRunnable(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View field = activity.titleInput.getEditText();
        // Focus comes first because the keyboard is shown for the focused view.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
    }
}
