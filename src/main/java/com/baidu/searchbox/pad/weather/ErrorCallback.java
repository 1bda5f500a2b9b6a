/*
 * Handles location text returned by the repository. It saves the text as the location with type 0,
 * clears the weather cache and resets the controller's weather data to that city with no parent
 * city. Empty text only republishes the reset data to the views; any other text starts a weather
 * request without error display.
 */
package com.baidu.searchbox.pad.weather;

import android.text.TextUtils;

import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.pad.weather.data.WeatherUtils;

class ErrorCallback implements com.baidu.searchbox.pad.weather.data.TextCallback {
    final WeatherController controller;

    ErrorCallback(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void onText(String text) {
        PadConfig.saveLocation(text, "", 0);
        WeatherUtils.clearCache(controller.context);

        controller.weatherData.setCity(text);
        controller.weatherData.setParentCity("");
        controller.weatherData.setType(0);

        if (TextUtils.isEmpty(text)) {
            controller.updateWeatherData(controller.weatherData);

        } else {
            controller.requestWeather(false);
        }
    }
}
