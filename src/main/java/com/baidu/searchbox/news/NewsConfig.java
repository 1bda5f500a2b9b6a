package com.baidu.searchbox.news;

import com.baidu.searchbox.SearchBox;

/**
 * Settings of the news (new downloads, unread messages) tips.
 */
public final class NewsConfig {
    /** Logs the tips' observers. */
    public static final boolean DEBUG = SearchBox.DEBUG;

    /**
     * Holds only constants; the private constructor keeps it from being created.
     */
    private NewsConfig() {
    }
}
