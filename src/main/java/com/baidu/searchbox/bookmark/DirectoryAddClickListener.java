/*
 * Handles the folder screen's add button by starting the editor with mode "create" and the current
 * folder's name.
 */
package com.baidu.searchbox.bookmark;

import android.content.Intent;
import android.view.View;

/** Add: BookmarkEditActivity creates a bookmark in this folder (request 1 rereads the list). */
class DirectoryAddClickListener implements View.OnClickListener {
    private final BookmarkDirectoryActiviy activity;

    DirectoryAddClickListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BookmarkEditActivity.class);
        intent.putExtra("mode", "create");
        // currentDirName is read at click time, so the new bookmark goes into whatever folder the
        // screen shows at that moment.
        intent.putExtra(BookmarkKeys.KEY_DIR, activity.currentDirName);
        activity.startActivityForResult(intent, 1);
    }
}
