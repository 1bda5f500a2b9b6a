package com.baidu.webkit.sdk;

/**
 * Geolocation permissions of the engine.
 */
public class BGeolocationPermissions {

    /**
     * Gives the engine the user's answer for an origin, and whether to keep it.
     */
    public interface BCallback {
        /**
         * Same parameter order as the stock GeolocationPermissions.Callback.invoke.
         */
        void invoke(String origin, boolean allow, boolean retain);
    }
}
