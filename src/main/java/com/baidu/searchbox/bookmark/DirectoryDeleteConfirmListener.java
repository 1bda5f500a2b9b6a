/*
 * Runs when the delete dialog is confirmed and acts on the row in selectedPosition, so the long
 * press must have set that position before the dialog opened.
 */
package com.baidu.searchbox.bookmark;

import android.app.Activity;
import android.content.DialogInterface;

/** Confirmed delete: the selected bookmark is removed and the list reread. */
class DirectoryDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final BookmarkDirectoryActiviy activity;

    DirectoryDeleteConfirmListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter turns the selected position into the bookmark's row id, which BookmarkDao
        // deletes.
        BookmarkDao.deleteBookmark(activity, activity.adapter.getItemId(activity.selectedPosition));
        activity.adapter.refresh();
        // The caller receives this OK result when the screen finishes.
        activity.setResult(Activity.RESULT_OK);
    }
}
