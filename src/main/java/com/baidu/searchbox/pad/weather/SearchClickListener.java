/*
 * Records a search click in statistics each time the search input is clicked, and does nothing
 * else.
 */
package com.baidu.searchbox.pad.weather;

import android.view.View;

import com.baidu.searchbox.stats.StatisticsHelper;

class SearchClickListener implements View.OnClickListener {
    final CitySearchView searchView;

    SearchClickListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        StatisticsHelper.recordSearchClick();
    }
}
