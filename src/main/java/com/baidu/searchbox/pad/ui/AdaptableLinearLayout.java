/*
 * ViewGroup that places children at fixed pixel spots: child i spans x 0 to 200 and y i*120 to
 * i*120+100. The adjustChildren hook runs first on each layout pass.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AdaptableLinearLayout extends ViewGroup {

    private int layoutPass = 0;
    private boolean adaptive = false;
    private int measuredWidth ;
    private int measuredHeight; 

    public AdaptableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void adjustChildren() {
    }

    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b) {
        // When this group's bounds change, every child is marked for relayout.
        if (change){
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.forceLayout();
            }
        }
        
        adjustChildren();
        final int count = getChildCount();
        int left = 0;
        for(int i = 0; i < count; i++){
            View child = getChildAt(i);
            // For example, the third child (i = 2) gets top 240 and bottom 340.
            int top = i * 120;
            child.layout(left, top , 200, top + 100);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These hold the raw measure specs, mode bits included, not pixel sizes.
        measuredWidth = widthMeasureSpec;
        measuredHeight = heightMeasureSpec;
    }
}
