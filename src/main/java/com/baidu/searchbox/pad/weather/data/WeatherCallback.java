/*
 * Callback that delivers weather data together with a flag saying whether it came from the cache.
 */
package com.baidu.searchbox.pad.weather.data;

public interface WeatherCallback {

    public void onWeatherData(WeatherData data, boolean fromCache);

}
