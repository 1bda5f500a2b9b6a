package com.baidu.searchbox.pad.weather.data;

import com.android.volley.s;
import com.android.volley.y;

/**
 * On failure the forecast is still delivered, with its PM2.5 left unchanged.
 */
class Pm25ErrorListener implements s {

    final Pm25Task owner;

    Pm25ErrorListener(Pm25Task owner) {
        this.owner = owner;
    }

    @Override
    public void a(y error) {
        if (owner.listener != null) {
            ((WeatherListener) owner.listener).onWeatherLoaded(owner.weather);
        }
    }

}
