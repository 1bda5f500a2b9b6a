package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.TaskScheduler;

/**
 * Reads the folder's bookmarks on the task thread and hands the cursor to the folder screen's
 * handler (message DirectoryResultHandler.MSG_LOADED).
 */
class DirectoryQueryTask implements Runnable {
    private final BookmarkDirectoryActiviy activity;

    DirectoryQueryTask(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    /** The screen's own query runs at once, not held with the start-up's tasks. */
    void execute() {
        TaskScheduler.postDelayed(this, 0);
    }

    @Override
    public void run() {
        // The cursor is read on this thread; the handler only wraps it in an adapter on the main
        // thread.
        activity.handler.obtainMessage(DirectoryResultHandler.MSG_LOADED,
                BookmarksAdapter.query(activity, activity.currentDirName)).sendToTarget();
    }
}
