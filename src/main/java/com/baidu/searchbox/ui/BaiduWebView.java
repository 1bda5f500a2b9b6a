/*
 * WebView wrapper over BaseWebView that gives the inner web view a transparent background, logs
 * each dispatchDraw when debug is on, and focuses the inner view on touch before normal touch
 * handling. All three invalidate overloads pass through only while the static invalidateBlocked
 * flag is false, so a single flag governs redraw requests for every instance.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.pad.R;

public class BaiduWebView extends BaseWebView {
    private static final String TAG = BaiduWebView.class.getSimpleName();
    private static final boolean DEBUG = SearchBox.DEBUG;
    /**
     * The flag is static, so one value gates invalidation for all instances at once; it starts
     * false, which lets redraws through.
     */
    private static boolean invalidateBlocked = false;

    public BaiduWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getWebView().setBackgroundResource(R.drawable.transparent_drawable);
    }

    protected void dispatchDraw(Canvas canvas) {
        if (DEBUG) {
            Log.d(TAG, "*********************BaiduWebView drawing");
        }
        super.dispatchDraw(canvas);
    }

    public void invalidate() {
        if (!invalidateBlocked) {
            super.invalidate();
        }
    }

    public void invalidate(int i, int i2, int i3, int i4) {
        if (!invalidateBlocked) {
            super.invalidate(i, i2, i3, i4);
        }
    }

    public void invalidate(Rect rect) {
        if (!invalidateBlocked) {
            super.invalidate(rect);
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Focus is requested before the event is passed on, so the inner web view holds focus, and
        // so receives key input, after a tap.
        if (!getWebView().isFocused()) {
            getWebView().requestFocus();
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setVisibility(int i) {
        super.setVisibility(i);
    }
}
