package com.baidu.searchbox.database;

/**
 * A web suggestion that leads the mixed list, set apart from the rest.
 */
public class LeadingSuggestion extends Suggestion {
}
