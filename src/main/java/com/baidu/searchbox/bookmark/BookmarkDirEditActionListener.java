/*
 * Sends the name field's done key to confirmSave, which is the same path that
 * DirEditSaveClickListener uses for the OK button.
 */
package com.baidu.searchbox.bookmark;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's done key in the name field saves the folder. */
class BookmarkDirEditActionListener implements TextView.OnEditorActionListener {
    private final BookmarkDirEditActivity activity;

    BookmarkDirEditActionListener(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.confirmSave();
            // Returning true consumes the done action; any other action returns false and keeps
            // the field's default handling.
            return true;
        }
        return false;
    }
}
