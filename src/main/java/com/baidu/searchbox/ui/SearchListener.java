package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.database.SuggestionItem;

/** The search box's answers to the actions of its suggestion list's history rows and footer. */
public interface SearchListener {
    /** The footer's clear button: forget the whole search history. */
    void onClearHistory();

    /** The delete button of a history row, in edit mode. */
    void onDeleteHistory(SuggestionItem item);

    /** The footer's settings button, under which the search menu opens. */
    void onShowMenu(View anchor);
}
