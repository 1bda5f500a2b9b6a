package com.baidu.searchbox.pad.weather.data;

import com.android.volley.s;
import com.android.volley.y;

class WeatherErrorListener implements s {

    final WeatherTask owner;

    WeatherErrorListener(WeatherTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(y error) {
        if (owner.listener != null) {
            WeatherLog.debug("WeatherTask", "onErrorResponse");
            // Both cache files are removed. The listener then gets an empty forecast that carries
            // only the request's city, parent city and type.
            WeatherUtils.clearCache(owner.context);
            WeatherData weather = WeatherUtils.parseWeather(owner.request, null);
            ((WeatherListener) owner.listener).onWeatherLoaded(weather);
        }
    }

}
