/*
 * FrameLayout card that shows a page thumbnail in a stretched ImageView found after inflation.
 * Clicks on the card itself go to the TabActionListener set with setTabListener, and show() makes
 * the card visible with a loaded animation.
 */
package com.baidu.searchbox.pad.ui.welcomeguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.pad.R;

public class WindowTab extends FrameLayout implements View.OnClickListener {

    private ImageView thumbView;

    /**
     * Read by TabSwitcher.onLayout: when true, layout leaves this tab's running animation alone.
     */
    boolean attached = false;

    TabActionListener listener;

    private int state = 0;

    private int index = 0;

    public WindowTab(Context context) {
        super(context);
    }

    public WindowTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must hold an ImageView with this id; setThumbBackground and
        // setThumbBitmap depend on it and can only be used after inflation.
        thumbView = (ImageView) findViewById(R.id.window_thumb_snapshot);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void show() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.multiwindow_tab_show);
        // The end listener is attached only when a TabActionListener is set.
        if (listener != null) {
            anim.setAnimationListener(new TabShowAnimationListener(this));
        }
        startAnimation(anim);
        // Visibility is set right after the animation starts, so a tab that was INVISIBLE appears
        // through the animation.
        setVisibility(View.VISIBLE);
    }

    public void setThumbBackground(int background) {
        thumbView.setBackgroundResource(background);
    }

    public void setThumbBitmap(Bitmap bmp) {
        // A null or recycled bitmap clears the image instead of being drawn.
        if (bmp != null && !bmp.isRecycled()) {
            thumbView.setImageBitmap(bmp);
        } else {
            thumbView.setImageDrawable(null);
        }
    }

    public void setTabListener(TabActionListener listener) {
        this.listener = listener;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the card itself are forwarded, and only when a listener is set.
        if (v == this) {
            if (listener != null) {
                listener.onTabClicked(this);
            }
        }
    }
}
