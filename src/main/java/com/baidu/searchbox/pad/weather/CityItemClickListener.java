/*
 * Click handler for one search-result row that reports the row's city and province label to the
 * search view's callback, reached through the adapter.
 */
package com.baidu.searchbox.pad.weather;

import android.view.View;

class CityItemClickListener implements View.OnClickListener {
    final CityResultsAdapter adapter;
    /**
     * cityLabel is null when the province was taken from the row's own display text rather than
     * looked up.
     */
    final String cityName, cityLabel;

    CityItemClickListener(CityResultsAdapter adapter, String cityName, String cityLabel) {
        this.adapter = adapter;
        this.cityName = cityName;
        this.cityLabel = cityLabel;
    }

    @Override
    public void onClick(View v) {
        adapter.searchView.callback.onCityChosen(cityName, cityLabel);
    }
}
