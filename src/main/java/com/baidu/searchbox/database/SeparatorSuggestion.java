package com.baidu.searchbox.database;

/**
 * The divider between the groups of a mixed suggestion list (it has no text).
 */
public class SeparatorSuggestion extends Suggestion {
    public SeparatorSuggestion() {
        setSourceName("separator");
    }
}
