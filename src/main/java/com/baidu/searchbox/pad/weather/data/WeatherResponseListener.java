/*
 * Handles a successful weather response. It parses the response, replaces the cache, and either
 * reports the result or chains a PM2.5 request. When a parent city exists and the first item has a
 * PM2.5 value of 0, the work passes to Pm25Task, which delivers the final result to the same
 * listener.
 */
package com.baidu.searchbox.pad.weather.data;

import android.text.TextUtils;

import com.android.volley.Response;

class WeatherResponseListener implements Response.Listener<String> {

    final WeatherTask owner;

    WeatherResponseListener(WeatherTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        if (owner.listener != null) {
            WeatherLog.debug("WeatherTask", "onResponse");
            WeatherData weather = WeatherUtils.parseWeather(owner.request, response);
            // Clearing first also removes any old PM2.5 cache, so a later PM2.5 read cannot use a
            // value from a different response.
            WeatherUtils.clearCache(owner.context);
            WeatherUtils.saveCache(owner.context, "weather_data", response);
            WeatherItem weatherItem = weather.getFirstItem();
            // The result is reported directly when there is no parent city, no items, or a nonzero
            // PM2.5 value; for example, a first item with pm 0 and parent city set triggers the
            // extra PM2.5 request.
            if (TextUtils.isEmpty(owner.request.getParentCity()) || weatherItem == null || weatherItem.getPm25() != 0) {
                ((WeatherListener) owner.listener).onWeatherLoaded(weather);
            } else {
                Pm25Task pm25Task = new Pm25Task(owner.context, weather, ((WeatherListener) owner.listener));
                pm25Task.load();
            }
        }
    }

}
