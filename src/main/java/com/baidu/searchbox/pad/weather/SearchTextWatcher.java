package com.baidu.searchbox.pad.weather;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every change of the search box's text to the search view as its new query (never null).
 */
class SearchTextWatcher implements TextWatcher {
    final CitySearchView searchView;

    SearchTextWatcher(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable becomes "", so updateQuery always gets a string. Only this callback
        // acts; the other two are empty.
        searchView.updateQuery(s == null ? "" : s.toString());
    }
}
