package com.baidu.searchbox.bookmark;

/**
 * Chooses between adding a new directory and renaming an existing one.
 */
enum BookmarkDirEditActivity$Mode {
    DIRCREATEMODE,
    DIREDITMODE
}
