/*
 * Receives the city name passed to WeatherController.onCityPicked.
 */
package com.baidu.searchbox.pad.weather;

public interface CitySelectListener {

    void onCitySelected(String cityName);

}
