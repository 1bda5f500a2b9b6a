package com.baidu.searchbox.video;

import android.content.Context;
import android.content.SharedPreferences;

/** The video settings that the server hands out, with their version. */
public final class VideoConfig {
    private static VideoConfig instance;
    private final SharedPreferences prefs;

    private VideoConfig(Context context) {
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
}
