package com.baidu.searchbox.bookmark;

/** Puts the cursor in the title field without raising the keyboard. */
class BookmarkEditFocusRunnable implements Runnable {
    private final BookmarkEditActivity activity;

    BookmarkEditFocusRunnable(BookmarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus only; the keyboard waits for a touch on the field.
        activity.titleInput.getEditText().requestFocus();
    }
}
