/*
 * Picks a gesture type from the first clearly dominant drag direction, then turns later moves into
 * seek or volume changes. Both offsets come from the total distance since touch-down, not from the
 * last step.
 */
package com.baidu.browser.plugin.videoplayer.gesture;

import android.view.MotionEvent;

import com.baidu.browser.plugin.videoplayer.apps.PlayerController;

public class ProgressGestureHandler extends GestureHandler {

    public ProgressGestureHandler(GestureCallback callback,
            PlayerController controller) {
        super(callback, controller);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return super.handleTouchEvent(event);
    }

    @Override
    public void onScroll(float distanceX, float distanceY, float startX, float startY, int screenHeight, int screenWidth) {

        float absDistanceY = Math.abs(distanceY);
        float absDistanceX = Math.abs(distanceX);

        moved = true;

        // The move that locks a type produces no seek or volume change; only moves after it do.
        if (gestureLocked == false) {
            // An axis wins only when it is larger than the other and over 30 px; a drag of 40 up
            // and 10 left locks volume, and 20 by 20 locks nothing.
            if (absDistanceY > (absDistanceX * 1.0) && absDistanceY > 30) {
                changeType = GestureChangeType.VolumeChange;
                gestureLocked = true;
            } else if ((absDistanceY * 1.0) < absDistanceX && absDistanceX > 30) {
                changeType = GestureChangeType.PlayTimeChange;
                gestureLocked = true;
            }
        } else {
            if (changeType == GestureChangeType.PlayTimeChange) {
                // Fifteen units per 100 px, positive when dragging right: 200 px right gives
                // distanceX -200 and seekOffset 30.
                seekOffset = (int) (-distanceX / 100.0f * 15.0f);
                callback.seekTo(startPosition, seekOffset);
            } else if (changeType == GestureChangeType.VolumeChange) {

                if (this.controller == null) {
                    return;
                }

                // One tenth of the maximum per 100 px upward; with a maximum of 100 and a start of
                // 50, 200 px up gives a delta of 20 and volume 70, clamped to between 0 and the
                // maximum.
                volumeDelta = (controller.getMaxVolume() / 10) * (distanceY / 100.0f);
                float v = (startVolume + volumeDelta);
                if (v <= 0) {
                    v = 0;
                } else if (v > controller.getMaxVolume()) {
                    v = controller.getMaxVolume();
                }
                callback.setVolume(v);
            }
        }
    }
}
