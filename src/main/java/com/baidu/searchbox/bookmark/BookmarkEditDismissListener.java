package com.baidu.searchbox.bookmark;

import android.view.View;

/** Cancel in the folder chooser closes it (dialog 0) without a change. */
class BookmarkEditDismissListener implements View.OnClickListener {
    private final BookmarkEditActivity activity;

    BookmarkEditDismissListener(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the managed dialog 0 without destroying it, so showing it again reuses it.
        activity.dismissDialog(0);
    }
}
