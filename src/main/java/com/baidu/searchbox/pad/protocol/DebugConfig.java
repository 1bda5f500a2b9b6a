package com.baidu.searchbox.pad.protocol;

import com.baidu.searchbox.SearchBox;

/** The protocol layer's debug switch. */
public final class DebugConfig {
    /**
     * Follows SearchBox.GLOBAL_DEBUG, not SearchBox.DEBUG as UpdateTask does.
     */
    public static final boolean DEBUG = SearchBox.GLOBAL_DEBUG;

    private DebugConfig() {
    }
}
