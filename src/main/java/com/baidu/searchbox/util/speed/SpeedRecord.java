/*
 * One timed event: an integer id with its wall-clock time and its uptime, which are used to order
 * events and report offsets. toJson writes the same "id", "time" and "upTime" keys that
 * BaseSpeedLogger parses.
 */
package com.baidu.searchbox.util.speed;

import android.os.SystemClock;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedRecord implements Comparator<SpeedRecord> {
    protected int id;
    /**
     * -1 marks an unset value; every constructor overwrites both fields.
     */
    protected long uptimeMillis = -1;
    protected long timeMillis = -1;

    public SpeedRecord(int eventid) {
        this.id = eventid;
        this.uptimeMillis = SystemClock.uptimeMillis();
        this.timeMillis = System.currentTimeMillis();
    }

    /**
     * Back-dates the uptime by how long ago the given wall time was. Example: with the wall clock
     * at 10000, uptime at 500 and a given time of 9800, the uptime becomes 300.
     */
    public SpeedRecord(int eventid, long timeMillis) {
        this.id = eventid;
        long currenttime = System.currentTimeMillis();
        long uptime = SystemClock.uptimeMillis();
        this.uptimeMillis = uptime - (currenttime - timeMillis);
        this.timeMillis = timeMillis;
    }

    public SpeedRecord(int eventid, long timeMillis, long uptimeMillis) {
        this.id = eventid;
        this.timeMillis = timeMillis;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public int compare(SpeedRecord lhs, SpeedRecord rhs) {
        return compareRecords(lhs, rhs);
    }

    public int compareRecords(SpeedRecord lhs, SpeedRecord rhs) {
        return 0;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", this.id);
            obj.put("time", this.timeMillis);
            obj.put("upTime", this.uptimeMillis);
        } catch (JSONException e) {
            if (BaseSpeedLogger.debug) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
