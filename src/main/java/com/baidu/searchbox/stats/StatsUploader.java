package com.baidu.searchbox.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.ConfigStore;
import com.baidu.searchbox.util.speed.SpeedFileCache;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts statistic records to the stats server, and holds the switches of speed logging: each
 * speed logger by its id, and the speed file with its upload. The switches are PadConfig booleans,
 * on unless set off.
 */
public final class StatsUploader {
    private static final String TAG = "StatsUploader";
    private static final boolean DEBUG = SearchBox.DEBUG;
    /** Where records are posted; ConfigStore points it at the configured server. */
    static final String UPLOAD_URL = "http://m.portal.example/searchbox/stats";
    static final String KEY_SPEED_UPLOAD = "stats_speed_upload_enabled";
    /**
     * A prefix only: the logger id is appended, so logger 3 is switched by
     * "stats_speed_log_enabled_3".
     */
    static final String KEY_LOG_ENABLED = "stats_speed_log_enabled_";
    /** The record name of the speed file's records. */
    static final String SPEED_RECORDS = "speed";
    /**
     * Used for both connecting and reading, so one upload can hold the calling thread for 10 s to
     * connect plus 10 s per read.
     */
    private static final int TIMEOUT_MILLIS = 10000;
    private static StatsUploader instance;
    private final Context context;

    private StatsUploader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls on different threads still build a single instance.
     */
    public static synchronized StatsUploader getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no screen's context
            // alive.
            instance = new StatsUploader(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether the speed logger of this id writes its records to the speed file. */
    public boolean isLogEnabled(int loggerId) {
        return PadConfig.getBoolean(KEY_LOG_ENABLED + loggerId, true);
    }

    /** Whether speed records are written to the speed file and uploaded from it. */
    public boolean isSpeedUploadEnabled() {
        return PadConfig.getBoolean(KEY_SPEED_UPLOAD, true);
    }

    /**
     * Posts the records as one JSON body {type, time, records}. True when the server answers
     * errno 0; false on any network error or another answer. Runs on the caller's thread.
     */
    public boolean uploadRecords(String name, List<JSONObject> records) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("type", name);
            body.put("time", System.currentTimeMillis());
            // An empty list still posts, with an empty "records" array.
            body.put("records", new JSONArray(records));
            // Resolved on every upload, so a change of the configured server applies to the next
            // post.
            URL url = new URL(ConfigStore.getInstance(this.context).resolveUrl(UPLOAD_URL));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(AppUtils.toBytes(body.toString()));
            } finally {
                // Closed in finally so the stream never stays open when the write throws.
                AppUtils.closeQuietly(out);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String answer = AppUtils.readStream(conn.getInputStream());
            // A 200 answer that is empty, or lacks errno (optInt falls back to -1), counts as a
            // failure.
            return !TextUtils.isEmpty(answer) && new JSONObject(answer).optInt("errno", -1) == 0;
        } catch (IOException | JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "upload " + name + " failed", e);
            }
            return false;
        } finally {
            // Disconnects on every path, the early false return included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Once the speed file holds a full batch, posts its records as one upload and empties the
     * file. A failed upload leaves the file for the next try. The cache stays locked meanwhile, so
     * no batch is written between the read and the clear.
     */
    public void uploadSpeedRecords() {
        SpeedFileCache cache = SpeedFileCache.getInstance(this.context);
        // The lock is the cache instance itself; the read-then-clear guarantee holds only against
        // writers that synchronize on that same instance.
        synchronized (cache) {
            // Checked inside the lock, so the switch and fullness are read together with the
            // records.
            if (!isSpeedUploadEnabled() || !cache.isFull()) {
                return;
            }
            List<JSONObject> records = new ArrayList<>();
            String lines = cache.readAllRecords();
            if (!TextUtils.isEmpty(lines)) {
                try {
                    // The file content is one JSON array whose elements are strings, each holding
                    // one JSON object.
                    JSONArray array = new JSONArray(lines);
                    for (int i = 0; i < array.length(); i++) {
                        records.add(new JSONObject(array.getString(i)));
                    }
                } catch (JSONException e) {
                    // A line that is no JSON object ends the read; the lines read before it go.
                    if (DEBUG) {
                        Log.w(TAG, "bad speed record", e);
                    }
                }
            }
            // Even when no record parsed, the empty batch is posted, and a successful answer still
            // empties the file.
            if (uploadRecords(SPEED_RECORDS, records)) {
                cache.clear();
            }
        }
    }
}
