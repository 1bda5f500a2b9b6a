/*
 * Turns one touch sequence into at most one gesture. Down records the start point and reads the
 * starting volume and position from the controller; each move passes the distance from that start
 * point to onScroll, which does nothing here and which subclasses override to pick, lock and apply
 * a gesture type. Up and cancel report the end to the callback and clear the lock and type for the
 * next sequence. The public fields are the state onScroll overrides read and write.
 */
package com.baidu.browser.plugin.videoplayer.gesture;

import android.view.MotionEvent;

import com.baidu.browser.plugin.videoplayer.apps.PlayerController;
import com.baidu.browser.plugin.videoplayer.state.PlayerState;

public class GestureHandler {
    public static enum GestureChangeType {
        InitChange, VolumeChange, PlayTimeChange
    }

    public GestureChangeType changeType = GestureChangeType.InitChange;
    public boolean gestureLocked = false;
    public boolean moved = false;

    private float startX;
    private float startY;

    public int seekOffset = 0;

    public float volumeDelta = 0.0f;
    public int startVolume = 0;
    public int startPosition = 0;

    protected GestureCallback callback = null;
    protected PlayerController controller = null;

    public GestureHandler(GestureCallback callback, PlayerController controller) {
        this.callback = callback;
        this.controller = controller;
    }

    /**
     * Distances are start minus current, so a positive distanceX means the finger moved left and a
     * positive distanceY means it moved up.
     */
    public void onScroll(float distanceX, float distanceY, float startX, float startY, int screenHeight, int screenWidth) {

    }

    public boolean handleTouchEvent(MotionEvent event) {

        // The event counts as handled in every case except an up or cancel that ends a moved but
        // never locked gesture.
        boolean handle = true;

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            onScroll(startX - event.getX(), startY - event.getY(), startX, startY, PlayerState.screenHeight,
                    PlayerState.screenWidth);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

            startX = event.getX();
            startY = event.getY();
            seekOffset = 0;
            volumeDelta = 0.0f;

            // Without a controller, startVolume and startPosition keep their values from the
            // previous gesture.
            if (controller != null) {
                startVolume = controller.getVolume();
                startPosition = controller.getCurrentPosition();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // The end is reported before the seek preview or volume end, using the type the
            // gesture locked onto.
            callback.onGestureFinished(changeType);

            // a move that never locked onto a direction is not consumed
            if (gestureLocked == false && moved == true) {
                handle = false;
            }

            // Uses the last seekOffset computed during the move. seekOffset and volumeDelta are
            // reset on down, so they only hold values from this gesture.
            if (changeType == GestureChangeType.PlayTimeChange) {
                callback.onSeekPreview(startPosition, seekOffset);
            } else if (changeType == GestureChangeType.VolumeChange) {
                callback.onVolumeChangeEnd();
            }

            changeType = GestureChangeType.InitChange;
            gestureLocked = false;
            moved = false;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

            // Unlike up, cancel sends no seek preview or volume end, only the finish with the
            // current type.
            if (gestureLocked == false && moved == true) {
                handle = false;
            }

            callback.onGestureFinished(changeType);

            gestureLocked = false;
            moved = false;
            changeType = GestureChangeType.InitChange;
        }

        return handle;
    }
}
