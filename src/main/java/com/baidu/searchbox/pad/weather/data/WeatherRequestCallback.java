/*
 * Relays loaded weather data from a WeatherTask to the loader thread's owner as message 3.
 */
package com.baidu.searchbox.pad.weather.data;

import com.baidu.searchbox.pad.protocol.BaseResult;
import com.baidu.searchbox.pad.protocol.HttpListener;

class WeatherRequestCallback implements WeatherListener {

    final WeatherLoaderThread task;
    final WeatherRequest request;
    final Object extra;

    WeatherRequestCallback(WeatherLoaderThread task, WeatherRequest request, Object extra) {
        this.task = task;
        this.request = request;
        this.extra = extra;
    }

    @Override
    public void onSuccess(BaseResult result) {
    }

    @Override
    public void onError(HttpListener.HttpError error) {
        WeatherLog.debug(WeatherRepository.TAG, "load error");
    }

    @Override
    public void onWeatherLoaded(WeatherData data) {
         WeatherMessage msg = new WeatherMessage();
         // The argument order is fixed: index 0 holds the weather data and index 1 holds the
         // original request.
         msg.args = new Object[] {data, request};
         msg.tag = extra;
         // Message 3 carries weather results, while LocationCallback uses 4 for location results.
         task.owner.postToMain(3, msg);
    }

}
