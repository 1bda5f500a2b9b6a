package com.baidu.browser.framework;

/**
 * States of the search box. updateSearchMode sets one and handleSearchAction acts on it.
 */
public enum SugSuggestionController$SearchboxMode {
    SEARCH_APP, SEARCH_GO, SEARCH_DISABLE, SEARCH_HIDE, SEARCH_VISIT, ABOUT_SETTINGS
}
