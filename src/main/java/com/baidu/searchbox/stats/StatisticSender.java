package com.baidu.searchbox.stats;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Records statistic events (an id, its values and the time) in a private preferences file until
 * they are uploaded.
 */
public final class StatisticSender {
    private static final String PREFS_NAME = "statistic_events";
    private static final String KEY_EVENTS = "events";
    private static StatisticSender instance;
    private final Context context;

    private StatisticSender(Context context) {
        this.context = context;
    }

    public static synchronized StatisticSender getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticSender(context.getApplicationContext());
        }
        return instance;
    }

    public static void onEvent(Context context, String id) {
        onEvent(context, id, null);
    }

    public static void onEvent(Context context, String id, List<String> values) {
        getInstance(context).addEvent(id, values);
    }

    public static void sendEvent(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    synchronized void addEvent(String id, List<String> values) {
        try {
            JSONObject event = new JSONObject();
            event.put("id", id);
            event.put("time", System.currentTimeMillis());
            if (values != null) {
                event.put("values", new JSONArray(values));
            }
            JSONArray events = getEvents();
            events.put(event);
            prefs().edit().putString(KEY_EVENTS, events.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The events recorded and not yet uploaded, oldest first. */
    public synchronized JSONArray getEvents() {
        try {
            return new JSONArray(prefs().getString(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The text as a statistic value: URL-encoded UTF-8, so that it holds no separators. */
    public static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
