/*
 * Stand-in for the LBS location SDK's manager (outside SDK, not available here). The SDK keeps
 * the last position it located; without the SDK nothing is located, so there is none yet.
 */
package com.baidu.searchbox.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class LocationManager {
    private static LocationManager instance;
    private LbsLocation location;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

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

    /** Asks the SDK for a new position; with no SDK here, none is located. */
    public void requestLocation() {
    }

    public synchronized void addLocationListener(LocationListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public synchronized void removeListener(LocationListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Asks the SDK for a position and tells the listeners what was located. With no SDK here that
     * is the last position, which stays null; the listeners may remove themselves meanwhile.
     */
    public void requestLocation(boolean useCache, boolean needAddress) {
        List<LocationListener> current;
        LbsLocation located;
        synchronized (this) {
            current = new ArrayList<LocationListener>(this.listeners);
            located = this.location;
        }
        for (LocationListener listener : current) {
            listener.onLocationReceived(located);
        }
    }
}
