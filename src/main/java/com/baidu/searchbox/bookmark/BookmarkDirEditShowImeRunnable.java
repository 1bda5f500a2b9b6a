/*
 * Reads the name field from the activity each time it runs, so it acts on whatever field the
 * activity holds at that moment.
 */
package com.baidu.searchbox.bookmark;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Focuses the folder name field and raises the keyboard for it. */
class BookmarkDirEditShowImeRunnable implements Runnable {
    private final BookmarkDirEditActivity activity;

    BookmarkDirEditShowImeRunnable(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View field = activity.nameInput.getEditText();
        // Focus comes first because showSoftInput shows the keyboard for the focused view.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests neither implicit nor forced showing.
        imm.showSoftInput(field, 0);
    }
}
