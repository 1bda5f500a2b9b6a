/*
 * Takes the cursor that was read off the main thread, builds a fresh adapter over it for the
 * current folder, and attaches that adapter to the list.
 */
package com.baidu.searchbox.bookmark;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** On the main thread: the folder's bookmarks were read; they fill the list. */
class DirectoryResultHandler extends Handler {
    static final int MSG_LOADED = 0;

    private final BookmarkDirectoryActiviy activity;

    DirectoryResultHandler(BookmarkDirectoryActiviy activity) {
        // Bound to the main looper, so the list view is touched only on the UI thread whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOADED) {
            activity.adapter = new BookmarksAdapter(activity, activity.currentDirName, (Cursor) msg.obj);
            activity.listView.setAdapter(activity.adapter);
        }
    }
}
