package com.baidu.searchbox.video;

import android.util.Log;

import com.baidu.searchbox.SearchBox;

/**
 * The video area's log, under the "Video" tag and only when DEBUG is set. The given tag becomes a
 * message prefix.
 */
public final class VideoLog {

    /**
     * Every level logs under the one "Video" tag, so a single logcat filter shows the whole video
     * area.
     */
    public static final boolean DEBUG = SearchBox.DEBUG;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            // The message is only built inside the check, so with DEBUG off nothing is
            // concatenated.
            Log.d("Video", tag + " --> " + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            Log.i("Video", tag + " --> " + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (DEBUG) {
            Log.e("Video", tag + " --> " + msg);
        }
    }
}
