/*
 * Strip drawn under the tab row that paints a cursor half a tab wide, centred in the tab at a
 * possibly fractional position. Background, cursor drawable and height come from the
 * TAB_CURSOR_BAR attributes. setPositionOffset stores position and offset and requests a redraw.
 */
package com.baidu.searchbox.pad.surport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.pad.R;

class TabCursorIndicator extends View {
    private Drawable cursorDrawable;
    private int position = -1;
    private float offset;
    final TabCursorBar bar;

    TabCursorIndicator(TabCursorBar bar, Context context, AttributeSet attrs) {
        super(context, attrs);

        this.bar = bar;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TAB_CURSOR_BAR);

        // index 1: background, 2: cursor drawable, 3: cursor height
        Drawable background = a.getDrawable(1);

        if (background != null) {
            setBackgroundDrawable(background);
        }

        cursorDrawable = a.getDrawable(2);
        int height = a.getDimensionPixelSize(3,0);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        a.recycle();
    }

    void setPositionOffset(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before any position is set, with no tabs, or without a cursor drawable;
        // the tab check also prevents division by zero.
        if (position == -1 || bar.getTabCount()==0||cursorDrawable == null) {
            return;
        }

        float widthPerItem = 1.0f*(getWidth() - getPaddingLeft() - getPaddingRight())/bar.getTabCount();
        int baseWidth = (int) (widthPerItem);
        int cWidth = baseWidth/2;

        float leftPadding = getPaddingLeft() + (cWidth / 2);
        // Example: width 600, no padding and 3 tabs give slots of 200 and a cursor of 100 starting
        // 50 in; position 1 with offset 0.5 puts it from 350 to 450.
        int left = (int) (leftPadding + (position+offset) * baseWidth);
        int right = cWidth + left;
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();

        cursorDrawable.setBounds(left, top, right, bottom);
        cursorDrawable.draw(canvas);

    }
}
