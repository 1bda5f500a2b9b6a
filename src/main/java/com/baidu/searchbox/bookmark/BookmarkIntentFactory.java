package com.baidu.searchbox.bookmark;

import android.content.Intent;

import com.baidu.searchbox.pad.IntentFactory;

/**
 * Builds the intents for a bookmark of the folder screen: editing it, or opening it in the
 * browser (in the current or a new window).
 */
class BookmarkIntentFactory {
    /** The actor of pages opened from within the app; 7 asks for a new window. */
    private static final int ACTOR_IN_APP = 3;
    private static final int ACTOR_NEW_WINDOW = 7;

    private final BookmarkDirectoryHost host;

    BookmarkIntentFactory(BookmarkDirectoryHost host) {
        this.host = host;
    }

    /**
     * The title as stored, which may be null.
     */
    String getItemTitle(int position) {
        return host.getBookmark(position).title;
    }

    /** BookmarkEditActivity in edit mode; its result carries the id back. */
    Intent createEditIntent(int position) {
        BookmarkDraft bookmark = host.getBookmark(position);
        Intent intent = new Intent(host.getContext(), BookmarkEditActivity.class);
        // "edit" asks the editor for edit mode; the values below prefill it.
        intent.putExtra("mode", "edit");
        intent.putExtra(BookmarkKeys.KEY_TITLE, bookmark.title);
        intent.putExtra(BookmarkKeys.KEY_URL, bookmark.getUrl());
        intent.putExtra(BookmarkKeys.KEY_DIR, bookmark.folder);
        // The edited row's _id. It comes back in the result, so the right row is updated.
        intent.putExtra(BookmarksAdapter.KEY_ID, host.getBookmarkId(position));
        return intent;
    }

    /** The main screen's browser opens the bookmark (the main screen below comes back). */
    Intent createOpenIntent(int position, boolean newWindow) {
        // 7 asks for a new window; otherwise 3, the usual in-app actor.
        Intent intent = IntentFactory.createViewIntent(newWindow ? ACTOR_NEW_WINDOW : ACTOR_IN_APP,
                host.getBookmark(position).getUrl(), null);
        intent.setClassName(host.getContext(), "com.baidu.searchbox.pad.MainActivity");
        // Screens above the main screen, this folder screen included, are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
