/*
 * Collects timestamped events, keyed by integer id, for one log, then serializes them as one JSON
 * message and hands it to SpeedFileCache. Events arrive through recordTime, through
 * recordTimesFromJson as a JSON array string, or as queued JSON strings through addPendingRecords
 * and addPendingJsonArray, which toJson parses before it serializes. Once the dirty flag is set,
 * by a repeated id in JSON input or by setLogDirty, recording is ignored and toJson returns an
 * empty string. writeToFile asks StatsUploader whether this logger's id is enabled. reset clears
 * records and extras but keeps the dirty flag and the pending strings.
 */
package com.baidu.searchbox.util.speed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.stats.StatsUploader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSpeedLogger {
    static final boolean debug = SearchBox.DEBUG;
    protected Context context;
    /**
     * Copied into the message next to "pt" and "ts"; putExtra keeps out empty keys and values, and
     * a repeated key overwrites the earlier value.
     */
    private HashMap<String, String> extras = new HashMap<>();
    /**
     * Holds at most one record per event id and is ordered by id, so getSortedRecords re-sorts the
     * records by uptime.
     */
    protected SparseArray<SpeedRecord> records = new SparseArray<>();
    /**
     * Raw JSON object strings queued by the addPending methods; null means nothing is queued. They
     * are parsed and dropped only inside toJson.
     */
    private List<String> pendingJson = null;
    /**
     * Set when a JSON-sourced id already has a record, or by setLogDirty; while true, the record
     * and add methods do nothing and toJson yields "".
     */
    private boolean logDirty = false;
    /**
     * Passed to StatsUploader.isLogEnabled in writeToFile; each subclass supplies its own value
     * through the constructor.
     */
    private int loggerId = -1;
    /**
     * Used as the single top-level key of the JSON that toJson builds.
     */
    protected String logKey = null;

    public BaseSpeedLogger(Context context, String logKey, int id) {
        this.context = context;
        this.logKey = logKey;
        this.loggerId = id;
    }

    /**
     * Called only from the synchronized toJson. Each string must be an object with "id", "upTime"
     * and "time". A string that is invalid or lacks a key is skipped after its stack trace is
     * printed, and empty strings are skipped silently. The duplicate check runs before the put, so
     * a repeated id marks the log dirty and can still replace the old record. Example: queuing
     * {"id":3,"time":5,"upTime":7} when record 3 exists sets logDirty and replaces record 3.
     */
    private void parsePendingRecords() {
        if (this.pendingJson != null) {
            int length = this.pendingJson.size();
            for (int i = 0; i != length; i++) {
                String json = this.pendingJson.get(i);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        int id = obj.getInt("id");
                        long uptime = obj.getLong("upTime");
                        long time = obj.getLong("time");
                        if (this.records.get(id) != null) {
                            this.logDirty = true;
                        }
                        // Entries with a zero or negative time are dropped, but the duplicate
                        // check above has already run for them.
                        if (time > 0 && uptime > 0) {
                            SpeedRecord record = new SpeedRecord(id, time, uptime);
                            this.records.put(id, record);
                        }
                        if (debug) {
                            Log.d("BaseSpeedLogger", String.valueOf(id));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The queue is consumed even when some entries failed to parse, so each string is read
            // at most once.
            this.pendingJson = null;
        }
    }

    public String getTag() {
        return "BaseSpeedLogger";
    }

    /**
     * Unlike JSON input, a second call with the same id keeps the first timestamp and does not
     * mark the log dirty.
     */
    public synchronized void recordTime(int id) {
        if (!this.logDirty) {
            if (this.records.get(id) != null) {
                if (debug) {
                    Log.d(getTag(), "recordTime isLogDirty" + String.valueOf(id));
                }
            } else {
                SpeedRecord record = new SpeedRecord(id);
                if (debug) {
                    Log.d(getTag(), "recordTime: id = " + id + " time = " + record.timeMillis + " uptime =" + record.uptimeMillis);
                }
                this.records.put(id, record);
            }
        }
    }

    /**
     * Expects a JSON array of objects with "id", "upTime" and "time", under the same duplicate and
     * positive-time rules as the queued path. A JSONException ends the loop: elements stored
     * before the bad one stay, and later ones are lost.
     */
    public synchronized void recordTimesFromJson(String pt) {
        if (!this.logDirty && !TextUtils.isEmpty(pt)) {
            try {
                JSONArray obj = new JSONArray(pt);
                int length = obj.length();
                for (int i = 0; i < length; i++) {
                    JSONObject record = obj.getJSONObject(i);
                    int id = record.getInt("id");
                    long uptime = record.getLong("upTime");
                    long time = record.getLong("time");
                    if (this.records.get(id) != null) {
                        this.logDirty = true;
                    }
                    if (time > 0 && uptime > 0) {
                        SpeedRecord speedRecord = new SpeedRecord(id, time, uptime);
                        this.records.put(id, speedRecord);
                    }
                    if (debug) {
                        Log.d("BaseSpeedLogger", "recordTimeFromJsonArray" + String.valueOf(id));
                    }
                }
            } catch (JSONException e) {
                if (debug) {
                    Log.e("BaseSpeedLogger", "error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Not synchronized, unlike the methods that record events.
     */
    public void putExtra(String key, String content) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {
            this.extras.put(key, content);
        }
    }

    /**
     * Elements are only copied here, converted by optString; they are parsed later, when toJson
     * runs.
     */
    public synchronized void addPendingJsonArray(JSONArray jsonArray) {
        if (!this.logDirty && jsonArray != null && jsonArray.length() != 0) {
            if (this.pendingJson == null) {
                this.pendingJson = new ArrayList();
            }
            int length = jsonArray.length();
            for (int i = 0; i != length; i++) {
                this.pendingJson.add(jsonArray.optString(i));
            }
        }
    }

    public void setLogDirty(boolean isLogDirty) {
        this.logDirty = isLogDirty;
    }

    /**
     * Works like addPendingJsonArray but takes varargs; null entries are stored and later skipped
     * as empty by parsePendingRecords.
     */
    public synchronized void addPendingRecords(String... jsonArray) {
        if (!this.logDirty && jsonArray != null && jsonArray.length != 0) {
            if (this.pendingJson == null) {
                this.pendingJson = new ArrayList();
            }
            int length = jsonArray.length;
            for (int i = 0; i != length; i++) {
                this.pendingJson.add(jsonArray[i]);
            }
        }
    }

    /** Hook for subclasses to attach page-specific extras; does nothing here. */
    public void addExtras(String pageUrl) {
    }

    /**
     * Returns null rather than an empty array when nothing is recorded, so callers must check for
     * it.
     */
    protected SpeedRecord[] getSortedRecords() {
        int numEvents = this.records.size();
        if (numEvents == 0) {
            return null;
        }
        SpeedRecord[] sortedEvents = new SpeedRecord[numEvents];
        for (int i = 0; i < numEvents; i++) {
            sortedEvents[i] = this.records.valueAt(i);
        }
        Arrays.sort(sortedEvents, new UptimeComparator());
        return sortedEvents;
    }

    /**
     * Pending strings are parsed first so that a duplicate among them can still mark the log dirty
     * before output. Output shape: {logKey: {"pt": {id: offset, ...}, "ts": wall time of the
     * earliest event, plus extras}}.
     */
    public synchronized String toJson() {
        String str;
        parsePendingRecords();
        if (this.logDirty) {
            str = "";
        } else {
            SpeedRecord[] records = getSortedRecords();
            if (records == null) {
                str = "";
            } else {
                int numRecords = records.length;
                JSONObject topObj = new JSONObject();
                try {
                    // The record with the earliest uptime is the baseline. Example: uptimes 1000,
                    // 1250 and 1600 for ids 1, 5 and 2 give "pt" {"1":0,"5":250,"2":600}, and "ts"
                    // is the wall time of id 1.
                    long relativeTime = records[0].uptimeMillis;
                    long initTime = records[0].timeMillis;
                    JSONObject ptObj = new JSONObject();
                    for (int i = 0; i < numRecords; i++) {
                        long eventRelativeTime = records[i].uptimeMillis - relativeTime;
                        ptObj.put(String.valueOf(records[i].id), eventRelativeTime);
                    }
                    JSONObject msg = new JSONObject();
                    msg.put("pt", ptObj);
                    msg.put("ts", initTime);
                    // Extras are put after "pt" and "ts", so an extra named "pt" or "ts" replaces
                    // those values.
                    for (String key : this.extras.keySet()) {
                        msg.put(key, this.extras.get(key));
                    }
                    topObj.put(this.logKey, msg);
                    if (topObj != null) {
                        if (debug) {
                            Log.i("BaseSpeedLogger", "msg = " + topObj.toString());
                        }
                        str = topObj.toString();
                    } else {
                        str = "";
                    }
                } catch (JSONException e) {
                    if (debug) {
                        e.printStackTrace();
                    }
                    // Any JSON failure yields "", which writeToFile treats as nothing to write.
                    str = "";
                }
            }
        }
        return str;
    }

    /**
     * When this id is not enabled, toJson is never called, so queued pending strings stay
     * unparsed.
     */
    public void writeToFile() {
        if (StatsUploader.getInstance(this.context).isLogEnabled(this.loggerId)) {
            String msg = toJson();
            if (debug) {
                Log.i(getTag(), "writeToFile : " + msg);
            }
            if (!TextUtils.isEmpty(msg)) {
                SpeedFileCache.getInstance(this.context).addRecord(msg);
            }
        }
    }

    /**
     * Leaves pendingJson and logDirty as they are, so a dirty logger stays silent after reset
     * until setLogDirty(false) is called.
     */
    public void reset() {
        this.records.clear();
        this.extras.clear();
    }
}
