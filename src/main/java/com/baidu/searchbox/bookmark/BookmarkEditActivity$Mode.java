package com.baidu.searchbox.bookmark;

/**
 * The mode setting for the BookmarkEditActivity
 */
public enum BookmarkEditActivity$Mode {
    /**
     * Create inserts a new bookmark; edit returns the changed values to the caller.
     */
    BOOKMARKCREATEMODE,
    BOOKMARKEDITMODE
}
