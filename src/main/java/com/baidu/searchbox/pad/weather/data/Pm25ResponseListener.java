/*
 * Handles a successful PM2.5 response: it caches the raw text, writes the parsed value into the
 * first weather item, and then reports the weather data.
 */
package com.baidu.searchbox.pad.weather.data;

import com.android.volley.Response;

class Pm25ResponseListener implements Response.Listener<String> {

    final Pm25Task owner;

    Pm25ResponseListener(Pm25Task owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        if (owner.listener != null) {
            // The raw response is cached before parsing, so readCachedPm25 can rebuild the value
            // later.
            WeatherUtils.saveCache(owner.context, "weather_pm25_data", response);
            WeatherItem weatherItem = owner.weather.getFirstItem();
            if (weatherItem != null) {
                // parsePm25 returns 0 when the response is unparsable or has a nonzero errno, so
                // the first item's PM2.5 becomes 0 in that case.
                weatherItem.setPm25(WeatherUtils.parsePm25(response));
            }
            ((WeatherListener) owner.listener).onWeatherLoaded(owner.weather);
        }
    }

}
