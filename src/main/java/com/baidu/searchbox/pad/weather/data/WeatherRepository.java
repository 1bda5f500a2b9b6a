/*
 * Process-wide entry point for weather data: getInstance creates one repository holding the
 * application context, a main-looper MainThreadHandler and a started WeatherLoaderThread. Most
 * requests wrap their callback in a WeatherMessage and post it to the loader under a what code (0
 * warm-up, 1 city search, 3 weather, 4 location), and results return through postToMain.
 * queryCityName instead queries on the calling thread, and images load on a lazily created
 * single-thread executor.
 */
package com.baidu.searchbox.pad.weather.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.searchbox.pad.weather.WeatherImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WeatherRepository {
    static final String TAG = WeatherRepository.class.getSimpleName();

    private static WeatherRepository instance = null;

    private WeatherLoaderThread loaderThread;
    private Handler loaderHandler;
    private Handler mainHandler;
    private ExecutorService imageExecutor;

    Context appContext;

    private WeatherRepository(Context context) {
        // Keeping the application context means the singleton does not hold the caller's activity.
        appContext = context.getApplicationContext();
        mainHandler = new MainThreadHandler(this, Looper.getMainLooper());
        loaderThread = new WeatherLoaderThread(this,
                appContext.getContentResolver());
        // start must precede getLooper, which waits until the thread's looper exists; the loader
        // thread then handles every message sent to loaderHandler.
        loaderThread.start();

        loaderHandler = new Handler(loaderThread.getLooper(), loaderThread);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized WeatherRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                if (instance == null) {
                    instance = new WeatherRepository(context);
                }
            }
        }

        return instance;
    }

    void postToMain(int what, Object obj) {
        mainHandler.obtainMessage(what, obj).sendToTarget();
    }

    // Message 0 makes the loader thread touch the location database
    public void requestRefresh() {
        loaderHandler.sendEmptyMessage(0);
    }

    public void loadImage(WeatherImageView view, String url) {
        // The executor is created on first use and reused afterwards; an empty url leaves the view
        // untouched.
        if (imageExecutor == null) {
            imageExecutor = Executors.newFixedThreadPool(1);
        }

        if (!TextUtils.isEmpty(url)) {
            view.reset();
            view.loadImage(imageExecutor, url);
        }
    }

    public void requestLocation(TextCallback callback) {
        WeatherMessage message = new WeatherMessage();
        message.tag = callback;
        loaderHandler.obtainMessage(4, message)
                .sendToTarget();
    }

    public void loadWeather(WeatherRequest request, WeatherCallback callback) {
        // A request with an empty city is dropped without calling back.
        if (!TextUtils.isEmpty(request.getCity())) {
            WeatherMessage message = new WeatherMessage();
            message.city = request;
            message.tag = callback;
            loaderHandler.obtainMessage(3, message)
                    .sendToTarget();
        }
    }

    public String queryCityName(String cityInfo) {
        String cityName = null;
        Cursor cursor = null;
        // The first eight characters are the code, and the value must be longer than eight. An
        // 8-character value returns null, while a 12-character one queries its first 8. Null is
        // also returned when no row matches or the query throws.
        if (!TextUtils.isEmpty(cityInfo) && cityInfo.length() > 8) {
            String code = cityInfo.substring(0, 8);
            try {
                cursor = appContext.getContentResolver().query(LocationContract.LOCATIONS_URI,
                        WeatherQueryColumns.nameColumns, "code=?",
                        new String[]{code}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    cityName = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return cityName;
    }

    public void searchCities(String query, CursorCallback callback) {
        WeatherMessage message = new WeatherMessage();
        message.city = query;
        message.tag = callback;
        loaderHandler.obtainMessage(1, message)
                .sendToTarget();
    }
}
