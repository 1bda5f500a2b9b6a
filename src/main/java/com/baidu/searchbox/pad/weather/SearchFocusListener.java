/*
 * Records a search click in statistics when the search input gains focus; losing focus is ignored.
 */
package com.baidu.searchbox.pad.weather;

import android.view.View;

import com.baidu.searchbox.stats.StatisticsHelper;

class SearchFocusListener implements View.OnFocusChangeListener {
    final CitySearchView searchView;

    SearchFocusListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            StatisticsHelper.recordSearchClick();
        }
    }
}
