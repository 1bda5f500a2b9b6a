/*
 * Handles a failed PM2.5 request by handing the listener the weather data it already has, leaving
 * the PM2.5 value unchanged.
 */
package com.baidu.searchbox.pad.weather.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class Pm25ErrorListener implements Response.ErrorListener {

    final Pm25Task owner;

    Pm25ErrorListener(Pm25Task owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The listener still gets a result on failure, so the caller is not left waiting on the
        // PM2.5 lookup.
        if (owner.listener != null) {
            ((WeatherListener) owner.listener).onWeatherLoaded(owner.weather);
        }
    }

}
