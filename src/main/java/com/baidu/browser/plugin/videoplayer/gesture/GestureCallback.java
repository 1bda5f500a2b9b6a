package com.baidu.browser.plugin.videoplayer.gesture;

/**
 * Receives a GestureHandler's results: seek preview and seek target, volume level, the end of a
 * volume change, and each gesture's end with its type.
 */
public interface GestureCallback {

    public void onGestureFinished(GestureHandler.GestureChangeType gestureChangeType);

    public void onSeekPreview(int startPosition, float seekOffset);

    public void seekTo(int startPosition, int seekOffset);

    public void setVolume(float volume);

    public void onVolumeChangeEnd();

}
