package com.baidu.searchbox.stats;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records statistic events (an id, its values and the time) in a private preferences file until
 * they are uploaded. onEvent only records; sendEvent and send record and then upload every
 * recorded event on a StatsUploadThread.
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
            // The application context, so the singleton keeps no activity alive.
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
        getInstance(context).upload();
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shares the instance lock with send and upload, so their read-append-write of the stored
     * array never interleave and no event is lost.
     */
    synchronized void addEvent(String id, List<String> values) {
        try {
            JSONObject event = new JSONObject();
            event.put("id", id);
            event.put("time", System.currentTimeMillis());
            if (values != null) {
                // Values are stored as a JSON array of strings; an event without values has no
                // "values" key.
                event.put("values", new JSONArray(values));
            }
            JSONArray events = getEvents();
            events.put(event);
            // apply writes to disk later, but the in-memory value changes at once, so the next
            // getEvents already sees this event.
            prefs().edit().putString(KEY_EVENTS, events.toString()).apply();
        } catch (JSONException e) {
            // Not expected: the names are fixed and no number put is non-finite.
            throw new IllegalStateException(e);
        }
    }

    /** The events recorded and not yet uploaded, oldest first. */
    public synchronized JSONArray getEvents() {
        try {
            // Nothing stored reads as an empty array. A stored value that cannot be parsed is also
            // read as empty, and the next write replaces it.
            return new JSONArray(prefs().getString(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The text as a statistic value: URL-encoded UTF-8, so that it holds no separators. */
    public static String encode(String text) {
        try {
            // Spaces become "+" and separators are escaped: "a b&c" gives "a+b%26c".
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected.
            throw new IllegalStateException(e);
        }
    }

    /** A statistic event of the given id, stamped with the current time, for send. */
    public JSONObject createEvent(String id) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", id);
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return event;
    }

    /** Records the event and uploads it now with the other recorded events. */
    public void send(JSONObject event) {
        // Same lock as addEvent. upload runs after the block and takes the lock itself.
        synchronized (this) {
            JSONArray events = getEvents();
            events.put(event);
            prefs().edit().putString(KEY_EVENTS, events.toString()).apply();
        }
        upload();
    }

    /**
     * Hands every recorded event to a StatsUploadThread and forgets them: an upload that fails
     * loses them, as statistics are sent once.
     */
    synchronized void upload() {
        // Every recorded event, including ones other calls added, goes into one upload.
        JSONArray events = getEvents();
        if (events.length() == 0) {
            return;
        }
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            records.add(events.optJSONObject(i));
        }
        // Cleared before the thread starts, so events recorded meanwhile wait for the next upload.
        prefs().edit().remove(KEY_EVENTS).apply();
        new StatsUploadThread(StatsUploader.getInstance(this.context), "event", records).start();
    }

    /** Records the event and uploads it now with the other recorded events. */
    public static void sendEvent(Context context, String id) {
        sendEvent(context, id, (List<String>) null);
    }

    /** Records the event and uploads it now. */
    public static void send(Context context, String id) {
        sendEvent(context, id);
    }

    /** Records the event with its values and uploads it now. */
    public static void send(Context context, String id, List<String> values) {
        sendEvent(context, id, values);
    }

    /** Records the event with its values and uploads it now. */
    public static void sendEventWithParams(Context context, String id, List<String> values) {
        sendEvent(context, id, values);
    }

    /** Records the event for the next upload. */
    public static void addEvent(Context context, String id) {
        onEvent(context, id);
    }

    /** Records the event with one value for the next upload. */
    public static void addEventWithValue(Context context, String id, String value) {
        onEvent(context, id, java.util.Collections.singletonList(value));
    }

    /** A typed text as a statistic value; null counts as empty. */
    public static String encodeValue(String text) {
        // Null is replaced because URLEncoder throws on null.
        return encode(text == null ? "" : text);
    }

    /** A query as a statistic value, without its surrounding blanks. */
    public static String formatQuery(String query) {
        // E.g. "  a b " gives "a+b".
        return encodeValue(query == null ? null : query.trim());
    }
}
