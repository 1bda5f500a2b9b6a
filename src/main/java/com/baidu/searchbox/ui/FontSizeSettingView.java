/*
 * Lays out children as a normal frame but draws the child with id myBlueView shifted by offsetX
 * and offsetY; other children draw unchanged. The offsets are set back to zero on each measure
 * pass.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.pad.R;

/**
 * Frame layout that draws its blue view child translated by a separate offset.
 */
public class FontSizeSettingView extends FrameLayout {
    private View blueView;
    private int offsetX;
    private int offsetY;

    public FontSizeSettingView(Context context) {
        super(context);
    }

    public FontSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSizeSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == blueView && child.getVisibility() == View.VISIBLE) {
            // The canvas is saved before the shift and restored to that count after, so later
            // children are not shifted.
            int state = canvas.save();
            canvas.translate(offsetX, offsetY);
            boolean ret = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(state);
            return ret;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Null when no child has that id, in which case drawChild never shifts anything.
        blueView = this.findViewById(R.id.myBlueView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        offsetX = 0;
        offsetY = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
