/*
 * Snapshot of the city, parent city and type taken from WeatherData, plus a force-refresh flag,
 * used to request and parse weather.
 */
package com.baidu.searchbox.pad.weather.data;

public class WeatherRequest {

    private String city;
    private String parentCity;
    private int type;
    private boolean forceRefresh;

    /**
     * Values are copied at construction, so later changes to the WeatherData do not affect the
     * request.
     */
    public WeatherRequest(WeatherData weather, boolean forceRefresh) {
        this.city = weather.getCity();
        this.parentCity = weather.getParentCity();
        this.type = weather.getType();
        this.forceRefresh = forceRefresh;
    }

    public String getCity() {
        return city;
    }

    public String getParentCity() {
        return parentCity;
    }

    public int getType() {
        return type;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

}
