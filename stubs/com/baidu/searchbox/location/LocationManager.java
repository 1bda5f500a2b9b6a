/*
 * Stand-in for the LBS location SDK's manager (outside SDK, not available here). The SDK keeps
 * the last position it located; without the SDK nothing is located, so there is none yet.
 */
package com.baidu.searchbox.location;

import android.content.Context;

public final class LocationManager {
    private static LocationManager instance;
    private LbsLocation location;

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /** The last located position, or null before any has been located. */
    public synchronized LbsLocation getLocation() {
        return this.location;
    }
}
