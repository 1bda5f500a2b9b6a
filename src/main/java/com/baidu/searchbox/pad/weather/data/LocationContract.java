/*
 * Content URIs and the column projection used to query the locations table, which also exposes a
 * filter endpoint.
 */
package com.baidu.searchbox.pad.weather.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class LocationContract implements BaseColumns {

    public static final Uri LOCATIONS_URI = Uri.parse("content://searchbox.pad.weather/locations");

    public static final Uri FILTER_URI = Uri.parse("content://searchbox.pad.weather/locations/filter");

    /**
     * _ID comes from BaseColumns, and the order of this array fixes the cursor column indexes 0
     * through 5.
     */
    public static final String[] PROJECTION = new String[] {
        _ID,
        "code",
        "name",
        "nameEn",
        "namePinYin",
        "nameInitials"
    };

}
