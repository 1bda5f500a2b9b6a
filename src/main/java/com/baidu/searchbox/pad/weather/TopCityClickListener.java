/*
 * Reports a tapped top-city tile's tag as the chosen city with a null province, and records the
 * click.
 */
package com.baidu.searchbox.pad.weather;

import android.view.View;

import com.baidu.searchbox.stats.StatisticsHelper;

class TopCityClickListener implements View.OnClickListener {
    final TopCityView topCityView;

    TopCityClickListener(TopCityView topCityView) {
        this.topCityView = topCityView;
    }

    @Override
    public void onClick(View v) {
        String city = (String) v.getTag();
        // With no callback set, the click is neither reported nor counted.
        if (topCityView.callback != null) {
            StatisticsHelper.recordCityClick();
            topCityView.callback.onCityChosen(city, null);
        }
    }
}
