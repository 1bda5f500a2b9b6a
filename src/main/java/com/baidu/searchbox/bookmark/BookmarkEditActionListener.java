/*
 * One listener is bound to one editor activity and calls its save method directly when the
 * keyboard's done key is pressed.
 */
package com.baidu.searchbox.bookmark;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's done key in the URL field saves the bookmark. */
class BookmarkEditActionListener implements TextView.OnEditorActionListener {
    private final BookmarkEditActivity activity;

    BookmarkEditActionListener(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is handled; other actions return false, so the field keeps its
        // default behavior for them.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.save();
            return true;
        }
        return false;
    }
}
