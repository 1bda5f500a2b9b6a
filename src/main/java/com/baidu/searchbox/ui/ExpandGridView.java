/*
 * A grid that measures tall enough to show every row and draws cell dividers over its children.
 * onMeasure hands GridView an AT_MOST height so large that all rows fit. draw follows the normal
 * pass with dashed lines between cells, plus solid lines above the first row and below the last.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.GridView;

import com.baidu.searchbox.pad.R;

public class ExpandGridView extends GridView {
    private Paint gridPaint;
    private Path gridPath;
    private Paint borderPaint;
    private Path borderPath;
    private float strokeWidth;

    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    private void initPaints() {
        strokeWidth = 1;
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(this.getContext().getResources().getColor(R.color.navigator_category_dash_line));
        gridPaint.setStrokeWidth(strokeWidth);
        // Dashes are 2 px on and 2 px off, with the pattern started 1 px in.
        DashPathEffect pathEffect = new DashPathEffect(new float[] { 2, 2 }, 1);
        gridPaint.setPathEffect(pathEffect);
        gridPath = new Path();
        
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(this.getContext().getResources().getColor(R.color.navigator_category_dash_line));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPath = new Path();
    }

    /**
     * Sizes cells from the first child and does nothing until it has a width, which also keeps the
     * column count from dividing by zero. With width 600, cells 150 wide and 10 children there are
     * 4 columns and 3 rows. Dashed lines go under children 0 and 4 and at x = 150, 300 and 450.
     */
    private void drawDividers(Canvas canvas, int count) {
        int cellWidth = this.getChildAt(0).getWidth();
        if (cellWidth > 0) {
            int width = getWidth();
            int height = getHeight();
            int colCount = getWidth() / cellWidth;
            int rowCount = (int) Math.ceil((double) count / colCount);

            gridPath.reset();
            borderPath.reset();
            
            borderPath.moveTo(0, getChildAt(0).getTop());
            borderPath.lineTo(width, getChildAt(0).getTop());
            
            // The bottom border sits at the first child's bottom times the row count, minus its
            // top: top 10, bottom 110 and 3 rows give y = 320.
            borderPath.moveTo(0, getChildAt(0).getBottom() * rowCount - getChildAt(0).getTop());
            borderPath.lineTo(width, getChildAt(0).getBottom() * rowCount - getChildAt(0).getTop());

            for (int i = 0; i < rowCount - 1; i++) {
            	
                int bottom = getChildAt(i * colCount).getBottom();
                gridPath.moveTo(0, bottom);
                gridPath.lineTo(width, bottom);
            }
            for (int i = 1; i < colCount; i++) {
                int x = i * cellWidth;
                gridPath.moveTo(x, 0);
                gridPath.lineTo(x, height);
            }
            canvas.drawPath(gridPath, gridPaint);
            
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int count = getChildCount();
        if (count > 0) {
            drawDividers(canvas, count);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so the size is shifted down two bits
        // to fit. AT_MOST with that size lets GridView report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
        		Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
