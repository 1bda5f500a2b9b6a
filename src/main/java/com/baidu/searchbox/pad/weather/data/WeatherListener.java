/*
 * Weather-specific HTTP listener that adds a callback delivering the loaded weather data.
 */
package com.baidu.searchbox.pad.weather.data;

import com.baidu.searchbox.pad.protocol.BaseResult;
import com.baidu.searchbox.pad.protocol.HttpListener;

public interface WeatherListener extends HttpListener<BaseResult> {

    public void onWeatherLoaded(WeatherData weather);

}
