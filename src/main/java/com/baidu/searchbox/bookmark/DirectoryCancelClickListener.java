package com.baidu.searchbox.bookmark;

import android.view.View;

/** The back arrow of the title closes the folder screen. */
class DirectoryCancelClickListener implements View.OnClickListener {
    private final BookmarkDirectoryActiviy activity;

    DirectoryCancelClickListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No result is set here, so a RESULT_OK set earlier by a delete still reaches the caller.
        activity.finish();
    }
}
