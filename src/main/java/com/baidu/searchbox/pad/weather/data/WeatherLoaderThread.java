/*
 * Background worker behind WeatherRepository: the repository's loader handler runs on this
 * thread's looper and calls handleMessage for each request. Code 0 warms the location database, 1
 * searches cities through the content resolver, 3 loads weather from the cache or the network, and
 * 4 asks LocationManager for a location. Search and cached-weather results go back through
 * owner.postToMain under the same codes. Network and location replies are handed to
 * WeatherRequestCallback and LocationCallback along with this thread and the original callback.
 */
package com.baidu.searchbox.pad.weather.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.searchbox.location.LocationManager;

class WeatherLoaderThread extends HandlerThread implements Handler.Callback {
    final WeatherRepository owner;

    private ContentResolver resolver;

    public WeatherLoaderThread(final WeatherRepository owner, final ContentResolver resolver) {
        super("WeatherLoader");
        this.owner = owner;
        this.resolver = resolver;
    }

    private void warmUpDatabase() {
        WeatherProvider.warmUpDatabase(owner.appContext);
    }

    /**
     * Reads the cached weather for the request. When a parent city is set and the first item's
     * PM2.5 is 0, it takes the separately cached PM2.5 value instead.
     */
    private void loadCachedWeather(WeatherRequest request, Object callback) {
        String city = request.getCity();
        String parent = request.getParentCity();
        int type = request.getType();
        WeatherLog.debug(WeatherRepository.TAG, "loadCacheWeatherInBackground, info["
                + city + ", " + parent + ", " + type + "]");
        WeatherData weather =  WeatherUtils.readCachedWeather(owner.appContext, request);
        if (!TextUtils.isEmpty(parent)) {
            WeatherItem forecast0 = weather.getFirstItem();
            if (forecast0 != null) {
                int pm25 = forecast0.getPm25();
                if (pm25 == 0) {
                    pm25 = WeatherUtils.readCachedPm25(owner.appContext);
                    WeatherLog.debug(WeatherRepository.TAG, "parse pm25=" + pm25);
                    if (forecast0 != null) {
                        forecast0.setPm25(pm25);
                    }
                }
            }
        }

        WeatherMessage message = new WeatherMessage();
        // Order matters: MainThreadHandler reads args[0] as the weather data and args[1] as the
        // request.
        message.args = new Object[] {
                weather,
                request
        };
        message.tag = callback;
        owner.postToMain(3, message);
    }

    private void requestLocation(Object callback) {
        WeatherLog.debug(WeatherRepository.TAG, "requestLocInBackground");
        LocationManager manager = LocationManager.getInstance(owner.appContext);
        // The listener is registered before the request is made, so it is in place when the
        // location arrives.
        manager.addLocationListener(new LocationCallback(this, manager, callback));
        manager.requestLocation(true, true);
    }

    private void searchCities(String query, Object callback) {
        // The search text travels as the query parameter, which WeatherProvider reads back with
        // getQueryParam for its filter match. The cursor stays open and is passed to the callback
        // as args[1].
        Uri uri = LocationContract.FILTER_URI.buildUpon().appendQueryParameter(
                "query", query).build();
        Cursor cursor = resolver.query(uri, WeatherQueryColumns.locationColumns,
                null, null, null);

        WeatherMessage message = new WeatherMessage();
        message.args = new Object[] {
                query,
                cursor
        };
        message.tag = callback;
        owner.postToMain(1, message);
    }

    private void loadNetWeather(WeatherRequest request, Object callback) {
        WeatherLog.debug(WeatherRepository.TAG, "loadNetWeatherInBackground, city=" + request.getCity());
        WeatherTask task = new WeatherTask(owner.appContext, request,
                new WeatherRequestCallback(this, request, callback));
        task.load();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                warmUpDatabase();
                break;
            }
            case 3: {
                WeatherMessage wm = (WeatherMessage)msg.obj;
                WeatherRequest request = (WeatherRequest) wm.city;

                // A force-refresh request is answered from the cache; any other request goes to
                // the network.
                if (request.isForceRefresh()) {
                    loadCachedWeather(request, wm.tag);
                } else {
                    loadNetWeather(request, wm.tag);
                }
                break;
            }
            case 1: {
                WeatherMessage wm = (WeatherMessage) msg.obj;
                searchCities((String) wm.city, wm.tag);
                break;
            }
            case 4: {
                WeatherMessage wm = (WeatherMessage) msg.obj;
                requestLocation(wm.tag);
                break;
            }
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }
}
