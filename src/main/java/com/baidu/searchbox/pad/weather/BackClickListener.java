/*
 * Passes a click on the search panel's back button to the owning CitySearchView's callback as
 * onBackPressed.
 */
package com.baidu.searchbox.pad.weather;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CitySearchView searchView;

    BackClickListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.callback.onBackPressed();
    }
}
