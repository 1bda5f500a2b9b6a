package com.baidu.searchbox.bookmark;

import java.io.Serializable;

/**
 * A bookmark being made or edited: its title, URL and folder. It travels in intents as the
 * "website_info" extra.
 */
public class BookmarkDraft implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String folder;
    /**
     * Title and folder are public fields. A null folder is stored as the default folder.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
