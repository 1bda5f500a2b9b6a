package com.baidu.searchbox.browser;

import com.baidu.searchbox.ui.SearchBoxStateInfo;

/**
 * A URL for the browser frame to load, with where to load it (the current window or a new one)
 * and what the search box showed when it was asked for.
 */
public class LoadUrlRequest {

    /**
     * Where a URL is loaded. The codes are the values of the intents' extra_key_open_webview_mode.
     */
    public enum UrlLoadType {
        /**
         * Senders put these codes into the intents; changing one breaks toLoadType for them.
         */
        LOAD_IN_NEW_WINDOW(3),
        LOAD_IN_CURRENT_WINDOW(4);

        private final int code;

        UrlLoadType(int code) {
            this.code = code;
        }
    }

    private final String url;
    private final UrlLoadType loadType;
    /**
     * Null until setBoxStateInfo is called.
     */
    private SearchBoxStateInfo boxStateInfo;
    /**
     * False unless setUserInput is called.
     */
    private boolean userInput;
    private int windowFlag;

    public LoadUrlRequest(String url, UrlLoadType loadType) {
        this.url = url;
        this.loadType = loadType;
    }

    /** The load type of that code; an unknown code loads in the current window. */
    public static UrlLoadType toLoadType(int code) {
        for (UrlLoadType type : UrlLoadType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Any code other than 3, such as 0, loads in the current window.
        return UrlLoadType.LOAD_IN_CURRENT_WINDOW;
    }

    public String getUrl() {
        return url;
    }

    public UrlLoadType getLoadType() {
        return loadType;
    }

    public SearchBoxStateInfo getBoxStateInfo() {
        return boxStateInfo;
    }

    public void setBoxStateInfo(SearchBoxStateInfo boxStateInfo) {
        this.boxStateInfo = boxStateInfo;
    }

    /** Whether the URL is what the user typed, rather than a link or a search. */
    public boolean isUserInput() {
        return userInput;
    }

    public void setUserInput(boolean userInput) {
        this.userInput = userInput;
    }

    /** The startup type of the window the request opens (1 for a request from actor 7). */
    public int getWindowFlag() {
        return windowFlag;
    }

    public void setWindowFlag(int windowFlag) {
        this.windowFlag = windowFlag;
    }
}
