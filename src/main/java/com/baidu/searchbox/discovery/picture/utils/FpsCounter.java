/*
 * Measures frame rate in fixed windows. Each onFrame call records the time since the previous
 * frame, and once more than 1000 ms have passed since the window began, frames per second are
 * computed and a new window starts. Nothing happens unless SearchBox.D is set, and logging is
 * further gated by verbose. All state is static and shared by every caller.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.util.Log;
import com.baidu.searchbox.SearchBox;

public final class FpsCounter {

    private static final boolean verbose = SearchBox.D & false;

    private static final boolean enabled = SearchBox.D;

    private static final String TAG = "FPSUtil";

    private static int frameCount;

    /**
     * -1 means no frame has been seen yet; the first call only starts the window and does not
     * count a frame.
     */
    private static long windowStartMillis = -1;

    private static long lastFrameMillis = -1;

    public static void onFrame(Object object) {
        if (!enabled) {
            return;
        }

        final long now = System.currentTimeMillis();
        if (windowStartMillis < 0) {
            windowStartMillis = now;
            lastFrameMillis = now;
            frameCount = 0;
        } else {
            frameCount++;
            // The caller's identity hash tags log lines so interleaved callers can be told apart.
            final String tag = "0x" + Integer.toHexString(System.identityHashCode(object));
            final long frameTime = now - lastFrameMillis;
            long windowLen = now - windowStartMillis;
            if (verbose) {
                Log.d(TAG, tag + "\t" + "Frame time:\t" + frameTime);
            }

            lastFrameMillis = now;

            if (windowLen > 1000) {
                // For example, 45 frames over a 1500 ms window gives 45 * 1000 / 1500 = 30 fps.
                float fps = frameCount * 1000.0F / windowLen;
                if (verbose) {
                    Log.d(TAG, tag + "\t" + "FPS:\t" + fps);
                }
                windowStartMillis = now;
                frameCount = 0;
            }
        }
    }

}
