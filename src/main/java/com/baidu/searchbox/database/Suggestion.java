package com.baidu.searchbox.database;

/**
 * A suggestion for the text typed in the search box: a query from the suggestion server or from
 * the search history. text1 is the text shown, userQuery the query searched when it is chosen,
 * and the web suggestion type the server's type for it (0 for a plain query).
 */
public class Suggestion implements SuggestionItem {
    private String sourceName;
    private String text1;
    private String userQuery;
    private int webSuggestionType;
    private boolean marked;
    private boolean history;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getUserQuery() {
        return userQuery;
    }

    public void setUserQuery(String userQuery) {
        this.userQuery = userQuery;
    }

    public int getWebSuggestionType() {
        return webSuggestionType;
    }

    public void setWebSuggestionType(int type) {
        this.webSuggestionType = type;
    }

    /** Whether the suggestion is a query from the search history rather than from the server. */
    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    @Override
    public String getSourceType() {
        return sourceName;
    }

    /** The query to search: the user query, or the shown text when there is none. */
    @Override
    public String getText() {
        return userQuery != null ? userQuery : text1;
    }

    @Override
    public int getClickType() {
        return webSuggestionType;
    }

    @Override
    public boolean isMarked() {
        return marked;
    }

    @Override
    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
