/*
 * Empties the search input when the clear button, shown only for non-empty queries, is clicked.
 */
package com.baidu.searchbox.pad.weather;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final CitySearchView searchView;

    ClearClickListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.searchInput.setText("");
    }
}
