/*
 * Receives one location result for the weather loader and forwards the city to the loader thread's
 * owner as message 4, tagged with the caller's extra object. The listener removes itself from the
 * location manager on success and on every error except event 3. For event 3 it only logs, stays
 * registered and posts nothing. The main side receives a city that is never null on success. On
 * error the city field is left unset.
 */
package com.baidu.searchbox.pad.weather.data;

import android.text.TextUtils;

import com.baidu.searchbox.location.LbsLocation;
import com.baidu.searchbox.location.LocationListener;
import com.baidu.searchbox.location.LocationManager;

class LocationCallback implements LocationListener {

    final WeatherLoaderThread task;
    final LocationManager locationManager;
    final Object extra;

    LocationCallback(WeatherLoaderThread task, LocationManager locationManager, Object extra) {
        this.task = task;
        this.locationManager = locationManager;
        this.extra = extra;
    }

    @Override
    public void onLocationError(int event) {
        // Event 3 is only logged; no message is posted and the listener stays registered.
        if (event == 3) {
            WeatherLog.debug(WeatherRepository.TAG, "LocationManager SDK NOT INIT");
        } else {
            // Unregisters first so that a late callback cannot post a second message for the same
            // request.
            locationManager.removeListener(this);
            WeatherMessage msg = new WeatherMessage();
            // The city is left null, which tells this error apart from a successful lookup that
            // found no name.
            msg.tag = extra;
            task.owner.postToMain(4, msg);
        }
    }

    @Override
    public void onLocationReceived(LbsLocation lbsLocation) {
        locationManager.removeListener(this);
        // Defaults to "" when the location or its city name is missing, so the main side always
        // gets a non-null city here.
        String city = "";
        if (lbsLocation != null && !TextUtils.isEmpty(lbsLocation.cityName)) {
            city = WeatherUtils.trimCitySuffix(lbsLocation.cityName);
        }
        WeatherLog.debug(WeatherRepository.TAG, "requestLoc, city=" + city);
        WeatherMessage msg = new WeatherMessage();
        msg.city = city;
        msg.tag = extra;
        task.owner.postToMain(4, msg);
    }

}
