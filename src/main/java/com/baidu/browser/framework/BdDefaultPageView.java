/*
 * A blank-page overlay: a frame with a hint text and a day or night background. It keeps the
 * explore view and the listener it is handed, and passes touches to the caller's listener. init
 * must run before it is shown so the hint gets its text.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.browser.explore.BdExploreView;
import com.baidu.searchbox.pad.R;

/**
 * The page shown over a web view that holds the blank placeholder page, as on a new tab.
 */
public class BdDefaultPageView extends FrameLayout {
    private BdExploreView mExploreView;
    private FrameworkListener mListener;
    private TextView mHint;

    public BdDefaultPageView(Context context) {
        super(context);
    }

    public BdDefaultPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExploreView(BdExploreView view) {
        mExploreView = view;
    }

    public void setEventListener(FrameworkListener listener) {
        mListener = listener;
    }

    public void init() {
        // Call this after the layout's children exist; before that, findViewById returns null and
        // setText throws.
        mHint = (TextView) findViewById(R.id.default_page_hint);
        mHint.setText(R.string.default_page_hint);
    }

    /**
     * Plain setOnTouchListener, so a listener that returns true keeps the touch from this view's
     * own handling.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    /**
     * 1 is day, 2 is night, as in BdExploreView.setBrowseMode.
     */
    public void changeBrowserMode(int mode) {
        setBackgroundResource(mode == 2 ? R.color.searchbox_webview_night_bg
                : android.R.color.white);
    }
}
