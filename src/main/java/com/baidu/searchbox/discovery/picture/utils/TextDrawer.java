package com.baidu.searchbox.discovery.picture.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.text.TextUtils;

/**
 * 文字居中输出的功能
 * 
 */
public class TextDrawer {
    /**
     * Static output buffer for breakText, shared by every instance and every thread.
     */
    static float[] measureWidths = new float[1];
    private Paint paint = null;
    private FontMetrics fontMetrics = null;

    public TextDrawer(Paint paint) {
        this.paint = paint;
        // Metrics are read once, so a later change to the paint's text size leaves them stale.
        this.fontMetrics = paint.getFontMetrics();
    }

    /**
     * draw ellipsized text inside a bounds
     * 
     * @param canvas The canvas
     * @param bounds The bounds used to render text
     * @param text The text to draw
     * @param centerVertically set true if want text to be drawn center vertically
     * @return The remained text after the ellipsised disposition.
     */
    public String drawEllipsizedText(Canvas canvas,
            Rect bounds,
            String text,
            boolean centerVertically) {
        String descriptionToDraw = text;
        // Empty text, null bounds or empty bounds draw nothing, and the text is returned
        // unchanged.
        if (!TextUtils.isEmpty(text) && bounds != null && !bounds.isEmpty()) { // 文字居中输出功能的实现
            final int textLength = text.length();
            final Paint paint = this.paint;
            final FontMetrics fontMetrics = this.fontMetrics;

            final float[] measuredWidth = measureWidths;

            final int height = bounds.height();
            final int width = bounds.width();
            // For example, top -20 and bottom 5 give a line height of 25.
            int lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
            final int x = bounds.left;
            int y = (int) (bounds.top - fontMetrics.top);
            if (centerVertically) {
                // Uses integer division. With top 0, height 40, line height 25 and bottom 5:
                // (40+25)/2 = 32, and 32-5 = 27 is the baseline.
                y = (int) (bounds.top + (height + lineHeight) / 2 - fontMetrics.bottom);
            }

            // Number of leading characters that fit in width.
            int measuredOffset = paint.breakText(text, 0, textLength, true, width, measuredWidth);

            int offset = 0;
            if (offset + measuredOffset == textLength) { // 文字可全部显示
                descriptionToDraw = text;
            } else if ((offset + measuredOffset - 1) >= 0) { // 文字可显示部分，加省略号
                // Drops the last fitting character for the ellipsis. The "..." itself is not
                // measured, so it can run past the width and be clipped.
                descriptionToDraw = text.substring(0, offset + measuredOffset - 1) + "...";
            }
            if (!TextUtils.isEmpty(descriptionToDraw)) {
                // Restoring to the saved count keeps the clip from leaking to later drawing.
                int save = canvas.save();
                canvas.clipRect(bounds);
                canvas.drawText(descriptionToDraw, 0, descriptionToDraw.length(), x, y, paint);
                canvas.restoreToCount(save);
            }
        }
        // The string actually drawn, possibly ellipsized.
        return descriptionToDraw;
    }

    /**
     * draw text on canvas at aligned position
     * @param canvas the canvas
     * @param bounds the bounds of view
     * @param text the text
     * @param centerVertically is vertically centered
     * @param centerHorizontally is horizontally centered
     */
    public void drawTextAligned(Canvas canvas,
            Rect bounds,
            String text,
            boolean centerVertically,
            boolean centerHorizontally) {
        if (!TextUtils.isEmpty(text) && bounds != null && !bounds.isEmpty()) {
            final Paint paint = this.paint;
            final int length = text.length();
            int x = bounds.left;
            int y = (int) (bounds.top - this.fontMetrics.top);
            if (centerVertically) {
                final FontMetrics fontMetrics = this.fontMetrics;
                final int height = bounds.height();
                int lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
                y = (int) ((height + lineHeight) / 2 - fontMetrics.bottom) + bounds.top;
            }
            if (centerHorizontally) {
                float widthToCenter = paint.measureText(text);
                // With width 100 and text 60, x is left plus 20. Text wider than the bounds gives
                // a negative offset and is clipped on both sides.
                widthToCenter = (bounds.width() - widthToCenter) / 2;
                x = (int) widthToCenter + bounds.left;
            }
            int save = canvas.save();
            canvas.clipRect(bounds);
            canvas.drawText(text, 0, length, x, y, paint);
            canvas.restoreToCount(save);
        }
    }

    /**
     * draw text on canvas at midline
     * @param canvas the canvas
     * @param bounds the bounds of view
     * @param text the text
     * @param centerVertically is vertically centered
     */
    public void drawTextCentered(Canvas canvas, Rect bounds, String text, boolean centerVertically) {
        // Left-aligned.
        drawTextAligned(canvas, bounds, text, centerVertically, false);
    }

}
