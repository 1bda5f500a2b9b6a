package com.baidu.searchbox.bookmark;

import java.io.Serializable;

/**
 * A bookmark folder, by its name. It travels in intents under BookmarkKeys.KEY_DIR.
 */
public class BookmarkDir implements Serializable {
    /**
     * A fixed id keeps compatible changes from breaking deserialization of sent instances.
     */
    private static final long serialVersionUID = 1L;

    public String name;
}
