/*
 * Adapts BookmarkDirectoryActiviy for BookmarkIntentFactory, passing positions straight to the
 * activity's adapter, so they must be positions in that adapter's list.
 */
package com.baidu.searchbox.bookmark;

import android.content.Context;

/** Gives BookmarkIntentFactory the folder screen's bookmarks and its context. */
class BookmarkDirectoryHost {
    private final BookmarkDirectoryActiviy activity;

    BookmarkDirectoryHost(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    Context getContext() {
        // The activity itself is the context used to build intents.
        return activity;
    }

    BookmarkDraft getBookmark(int position) {
        return activity.adapter.getBookmark(position);
    }

    long getBookmarkId(int position) {
        return activity.adapter.getItemId(position);
    }
}
