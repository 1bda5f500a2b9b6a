/*
 * Builds the view tree that PlayerController creates and keeps. The controller attaches
 * PlayerHolder to the surface's holder so the core draws there, and updates the controls through
 * getControlView. A FrameLayout draws children added later on top, so the control strip covers the
 * lower part of the video.
 */
package com.baidu.browser.plugin.videoplayer.apps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.baidu.browser.plugin.videoplayer.gesture.GestureHandler;
import com.baidu.browser.plugin.videoplayer.gesture.ProgressGestureHandler;

/**
 * The player screen's content: the video's surface with the controls over its bottom. Touches go
 * to a ProgressGestureHandler.
 */
public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final ControlView controlView;
    private final GestureHandler gestureHandler;

    PlayerView(Context context, PlayerController controller) {
        super(context);
        setBackgroundColor(Color.BLACK);
        this.surfaceView = new SurfaceView(context);
        addView(this.surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.controlView = new ControlView(context, controller);
        // Added after the surface so it draws above it; WRAP_CONTENT keeps it to its own height at
        // the bottom.
        addView(this.controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The controller fills both roles the handler takes.
        this.gestureHandler = new ProgressGestureHandler(controller, controller);
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public ControlView getControlView() {
        return this.controlView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The handler's result is the consume result; a false on a down means this layout gets no
        // more events of that gesture.
        return this.gestureHandler.handleTouchEvent(event);
    }
}
