package com.baidu.searchbox.bookmark;

import android.widget.Toast;

/** Shows the bookmark editor's message (a string resource) as a toast. */
class BookmarkEditToastRunnable implements Runnable {
    private final BookmarkEditActivity activity;
    private final int messageId;

    BookmarkEditToastRunnable(BookmarkEditActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        // The application context keeps the toast from holding an activity that may be finishing.
        Toast.makeText(activity.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
