/*
 * One forecast entry: date, weather text, wind, temperature, image URLs and a PM2.5 value. Entries
 * order themselves by date. Only the PM2.5 value can change after construction, and the PM2.5
 * listener sets it.
 */
package com.baidu.searchbox.pad.weather.data;

import android.text.TextUtils;

/**
 * Implements the raw Comparable type, so compareTo accepts any Object and casts it.
 */
public final class WeatherItem implements Comparable {

    private long date;
    private String weather;
    private String temp;
    private String wind;
    private String colorImgUrl;
    private String transImgUrl;
    private String detailUrl;
    /**
     * This is 0 when the source JSON has no "pm" field; the response listener treats 0 as needing
     * a PM2.5 request.
     */
    private int pm25;

    /**
     * The parameter order is wind before temp, which differs from the field declaration order.
     */
    public WeatherItem(long date, String weather, String wind, String temp, int pm, String colorUrl, String transImgUrl, String detailUrl) {
        this.date = date;
        this.weather = weather;
        this.wind = wind;
        this.temp = temp;
        this.pm25 = pm;
        this.colorImgUrl = colorUrl;
        this.transImgUrl = transImgUrl;
        this.detailUrl = detailUrl;
    }

    public long getDate() {
        return date;
    }

    public String getWeather() {
        return weather;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public int getPm25() {
        return pm25;
    }

    public String getTemp() {
        return temp;
    }

    public String getColorImgUrl() {
        return colorImgUrl;
    }

    public String getTransImgUrl() {
        return transImgUrl;
    }

    /**
     * Only temperature, both image URLs and the weather text are checked; date, wind and PM2.5 are
     * ignored.
     */
    public boolean isBlank() {
        return TextUtils.isEmpty(temp) && TextUtils.isEmpty(colorImgUrl) &&
               TextUtils.isEmpty(transImgUrl) && TextUtils.isEmpty(weather);
    }

    @Override
    public int compareTo(Object another) {
        // Passing anything that is not a WeatherItem throws ClassCastException.
        return compareDate((WeatherItem) another);
    }

    /**
     * Sort the weathers by date
     */
    public int compareDate(WeatherItem another) {
        // A null argument compares as equal instead of throwing.
        if (another == null) {
            return 0;
        }
        long anotherDate = another.getDate();
        // For example, with this date 200 and another's date 100 the method returns 1, so the
        // earlier date sorts first.
        if (anotherDate < date) {
            return 1;
        }
        if (anotherDate > date) {
            return -1;
        }
        return 0;
    }

}
