/*
 * Handles a failed weather request by clearing both cache files and reporting an empty WeatherData
 * to the listener.
 */
package com.baidu.searchbox.pad.weather.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WeatherErrorListener implements Response.ErrorListener {

    final WeatherTask owner;

    WeatherErrorListener(WeatherTask owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.listener != null) {
            WeatherLog.debug("WeatherTask", "onErrorResponse");
            // Removes both weather_data and weather_pm25_data, so the cache never keeps data from
            // before the failure.
            WeatherUtils.clearCache(owner.context);
            // With null content, parseWeather returns a WeatherData with no items but with the
            // request's city, parent city and type.
            WeatherData weather = WeatherUtils.parseWeather(owner.request, null);
            ((WeatherListener) owner.listener).onWeatherLoaded(weather);
        }
    }

}
