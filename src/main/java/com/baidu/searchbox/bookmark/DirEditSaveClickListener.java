package com.baidu.searchbox.bookmark;

import android.view.View;

/** OK on the folder screen saves the typed name. */
class DirEditSaveClickListener implements View.OnClickListener {
    private final BookmarkDirEditActivity activity;

    DirEditSaveClickListener(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every check and the save itself live in confirmSave, not in this listener.
        activity.confirmSave();
    }
}
