package com.baidu.browser.plugin.videoplayer.listener;

import android.app.Activity;

/**
 * Tells the host of the player screen's playback.
 */
public interface PlaybackListener {

    /** The screen came back; playing is whether the video plays again. */
    void onPlayerResumed(boolean playing, Activity activity);

    /** The screen is left with the video at position (milliseconds) of the request's URL. */
    void onPlayerPaused(int position, Activity activity);
}
