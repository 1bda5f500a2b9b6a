package com.baidu.searchbox.database;

/**
 * One row of the search box's suggestion list, as the list shows it and as a click on it is
 * handled: its source ("web" for the server's suggestions and the search history), its text, its
 * click type (the server's suggestion type; 0 for a plain query) and whether it is marked as the
 * list's first web suggestion.
 */
public interface SuggestionItem {
    String getSourceType();

    String getText();

    int getClickType();

    boolean isMarked();

    void setMarked(boolean marked);
}
