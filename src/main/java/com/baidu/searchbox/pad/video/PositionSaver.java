package com.baidu.searchbox.pad.video;

import android.app.Activity;

import com.baidu.browser.plugin.videoplayer.listener.PlaybackListener;
import com.baidu.searchbox.video.cache.VideoCache;

/**
 * Keeps the position at which the player screen leaves a video in VideoCache, under its URL.
 */
class PositionSaver implements PlaybackListener {
    private final VideoCache cache;
    private final String url;

    PositionSaver(VideoCache cache, String url) {
        this.cache = cache;
        this.url = url;
    }

    @Override
    public void onPlayerPaused(int position, Activity activity) {
        // Each pause saves again, stamped with the current time, so the last pause before leaving
        // is where play() resumes this URL.
        this.cache.savePosition(this.url, null, position, System.currentTimeMillis());
    }

    /**
     * Nothing is saved on resume; only pauses record a position.
     */
    @Override
    public void onPlayerResumed(boolean playing, Activity activity) {
    }
}
