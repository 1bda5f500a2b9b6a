/*
 * RelativeLayout container that still lets its children and its own handling see each event but
 * always reports it consumed, so the parent keeps sending it the whole gesture.
 */
package com.baidu.searchbox.pad.ui.welcomeguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class WelcomeGuideView extends RelativeLayout {

    public WelcomeGuideView(Context context) {
        super(context);
    }

    public WelcomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomeGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The result from the children is ignored, so even an unclaimed ACTION_DOWN keeps later
        // events coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
