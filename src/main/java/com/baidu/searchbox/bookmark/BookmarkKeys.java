package com.baidu.searchbox.bookmark;

/**
 * Extra keys of the bookmark screens' intents and results: a bookmark's title, URL and folder.
 */
public final class BookmarkKeys {
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    /**
     * A folder travels by its name.
     */
    public static final String KEY_DIR = "dir";

    private BookmarkKeys() {
    }
}
