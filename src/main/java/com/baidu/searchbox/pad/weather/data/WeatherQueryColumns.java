/*
 * Column projections for location queries: the name column alone, or the contract's full
 * projection.
 */
package com.baidu.searchbox.pad.weather.data;

public final class WeatherQueryColumns {
    public static final String[] nameColumns = new String[] {
            "name"
    };

    public static final String[] locationColumns = LocationContract.PROJECTION;
}
