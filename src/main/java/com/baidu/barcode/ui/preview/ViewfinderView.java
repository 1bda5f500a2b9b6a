package com.baidu.barcode.ui.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The scan frame over the camera preview: the area outside the frame is dimmed, the frame is
 * outlined, and the scan tip sits just below it. The frame is centred, 5/8 of the view's shorter
 * side wide, its height the width times the aspect given.
 */
public class ViewfinderView extends View {
    private final float aspect;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private View scanTipView;

    public ViewfinderView(Context context, float aspect) {
        super(context);
        this.aspect = aspect;
        // Black at alpha 0x60 (96 of 255), about 38% opaque.
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        // A STROKE paint draws on the rectangle's edges, half the 4 px width falling inside the
        // frame.
        framePaint.setStrokeWidth(4f);
    }

    /** The frame in this view's pixels, or null before the view has a size. */
    public Rect getPreviewRect() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        // Example: for a 1080x1920 view, the frame is 1080*5/8 = 675 wide. With aspect 0.5 it is
        // 337 high, so left = 202 and top = 791.
        int frameWidth = Math.min(width, height) * 5 / 8;
        int frameHeight = (int) (frameWidth * aspect);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    public void setScanTipView(View tipView) {
        this.scanTipView = tipView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect frame = getPreviewRect();
        if (scanTipView != null && frame != null) {
            // This moves the tip so that its top edge meets the frame's bottom. The translation is
            // recomputed on every layout.
            scanTipView.setTranslationY(frame.bottom - scanTipView.getTop());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getPreviewRect();
        // Before the first layout there is no frame, so nothing is drawn.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The four bands are top and bottom at full width, with left and right only beside the
        // frame, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
