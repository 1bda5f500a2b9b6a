/*
 * Receives weather data from the repository and hands every result to the controller. It updates
 * the last-update time only for non-empty results that did not come from cache, so
 * refreshWeather's two-hour window counts from the last real fetch.
 */
package com.baidu.searchbox.pad.weather;

import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.pad.weather.data.WeatherData;

class WeatherDataListener
        implements com.baidu.searchbox.pad.weather.data.WeatherCallback {
    final WeatherController controller;

    WeatherDataListener(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void onWeatherData(WeatherData data, boolean fromCache) {
        if (!fromCache && !data.isEmpty()) {
            PadConfig.setLastUpdateTime(System.currentTimeMillis());
        }

        controller.updateWeatherData(data);
    }
}
