/*
 * Plain carrier for the fields posted to the main side.
 */
package com.baidu.searchbox.pad.weather.data;

final class WeatherMessage {
    Object tag;
    Object city;
    Object[] args;
}
