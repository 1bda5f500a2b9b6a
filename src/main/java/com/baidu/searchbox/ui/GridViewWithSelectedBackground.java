/*
 * A GridView subclass that cannot be built: each constructor calls the GridView constructor and
 * then throws a RuntimeException, so inflating it from XML or creating it in code fails.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithSelectedBackground extends GridView {
    private final static String TAG = GridViewWithSelectedBackground.class.getSimpleName();
    private int selectedPosition = -1;
    private int pressedPosition = -1;
    private int anchorPosition = -1;

    public GridViewWithSelectedBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        throw new RuntimeException("Class GridViewWithSelectedBackground is obsolate, DO NOT USE");
    }

    public GridViewWithSelectedBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new RuntimeException("Class GridViewWithSelectedBackground is obsolate, DO NOT USE");
    }
}
