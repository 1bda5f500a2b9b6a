/*
 * Calls only finish, so nothing typed is stored, and the screen closes with whatever result was
 * already set.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

/** Cancel closes the folder screen without saving. */
class DirEditCancelClickListener implements View.OnClickListener {
    private final BookmarkDirEditActivity activity;

    DirEditCancelClickListener(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
