/*
 * Runs loader results on the main looper; each message object is a WeatherMessage whose tag holds
 * the caller's callback. Code 1 gives a search cursor and its query (args[1], args[0]). Code 3
 * gives weather data and its request's force-refresh flag (args[0], args[1]). Code 4 gives the
 * city field as text, and other codes are ignored.
 */
package com.baidu.searchbox.pad.weather.data;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {
    final WeatherRepository owner;

    MainThreadHandler(final WeatherRepository owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                WeatherMessage wmsg = (WeatherMessage)msg.obj;
                CursorCallback callback = (CursorCallback) wmsg.tag;
                callback.onResult((Cursor)wmsg.args[1], (String)wmsg.args[0]);
                break;
            }
            case 3: {
                WeatherMessage wmsg = (WeatherMessage)msg.obj;
                WeatherCallback callback = (WeatherCallback) wmsg.tag;
                callback.onWeatherData((WeatherData)wmsg.args[0],
                        ((WeatherRequest)wmsg.args[1]).isForceRefresh());
                break;
            }
            case 4: {
                WeatherMessage wmsg = (WeatherMessage)msg.obj;
                TextCallback callback = (TextCallback) wmsg.tag;
                callback.onText((String) wmsg.city);
                break;
            }
        }
    }
}
