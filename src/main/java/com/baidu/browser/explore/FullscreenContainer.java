package com.baidu.browser.explore;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The black full-screen frame that holds a page's custom view (such as a video). It takes every
 * touch, so none reaches the page beneath.
 */
class FullscreenContainer extends FrameLayout {

    FullscreenContainer(Activity activity) {
        super(activity);
        // The black background fills whatever the custom view leaves uncovered.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true takes every touch, even one that falls on no child, so none reaches the
        // page beneath.
        return true;
    }
}
