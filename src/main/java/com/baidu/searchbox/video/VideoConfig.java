package com.baidu.searchbox.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The video settings that the server hands out, with their version: the sniff switches (a page's
 * video is sniffed unless "sniff_enabled" is off; encoded URLs only with "encode_sniff_enabled" or
 * the general switch), the resolve rules of encoded URLs (a JSON array, see UrlResolver) and the
 * hosts not sniffed (comma-separated).
 */
public final class VideoConfig {
    private static VideoConfig instance;
    private final SharedPreferences prefs;

    private VideoConfig(Context context) {
        // Settings live in the "video_config" preferences file, so they survive restarts.
        this.prefs = context.getSharedPreferences("video_config", Context.MODE_PRIVATE);
    }

    public static synchronized VideoConfig getInstance(Context context) {
        if (instance == null) {
            instance = new VideoConfig(context.getApplicationContext());
        }
        return instance;
    }

    /** The version of the settings held, "0" before any has been received. */
    public String getVersion() {
        return this.prefs.getString("version", "0");
    }

    public boolean isSniffEnabled() {
        // Sniffing is on until the server turns it off; the encoded switch below is off until
        // turned on.
        return this.prefs.getBoolean("sniff_enabled", true);
    }

    public boolean isEncodeSniffEnabled() {
        return this.prefs.getBoolean("encode_sniff_enabled", false);
    }

    public JSONArray getResolveRules() {
        try {
            // Stored text that is not a JSON array gives no rules rather than an error.
            return new JSONArray(this.prefs.getString("resolve_rules", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public String[] getSniffBlacklist() {
        String hosts = this.prefs.getString("sniff_blacklist", "");
        // Spaces around commas are dropped: "a.com , b.com" gives "a.com" and "b.com".
        return TextUtils.isEmpty(hosts) ? new String[0] : hosts.split("\\s*,\\s*");
    }
}
