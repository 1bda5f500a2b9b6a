/*
 * Shows its image cut to a rounded rectangle inside the padding, with an optional drop shadow
 * outside the corners. When the image, corner radii or fixed size change, updateBitmap turns the
 * current drawable into a Bitmap and removes the drawable from ImageView, so onDraw alone paints
 * the image. onDraw fills an opaque rounded mask in an offscreen layer and draws the bitmap over
 * it with SRC_IN, keeping only pixels inside the corners. Without a bitmap, or with both radii 0,
 * drawing falls back to ImageView.
 */
package com.baidu.searchbox.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import android.os.Build;

public class RoundRectImageView extends ImageView {

    private Paint shadowPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private Paint maskPaint = new Paint();
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    private int cornerRadiusX = 0;
    private int cornerRadiusY = 0;

    /**
     * -1 means not set; onMeasure uses the fixed size only when both are set, but updateBitmap
     * proceeds when either one is.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    /**
     * Image that onDraw paints once the drawable has been removed; set to null only by a null
     * image or by a drawable with no usable size.
     */
    private Bitmap bitmap;

    private int pressedColor = 0;

    public RoundRectImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defaultTheme) {
        super(context, attrs, defaultTheme);
        initPaints();
    }

    @SuppressLint("NewApi")
    private void initPaints() {
        // Forces software drawing for this view, which setShadowLayer on non-text shapes needs
        // under hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        // SRC_IN keeps bitmap pixels only where the mask already drawn in the layer is opaque.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        maskPaint.setAntiAlias(true);
    }

    private void updateBitmap() {
        Drawable d = getDrawable();
        // Nothing to convert without a drawable, rounding or any fixed dimension; bitmap keeps its
        // last value in that case.
        if ((null == d)
                || ((0 == cornerRadiusX) && (0 == cornerRadiusY))
                || ((-1 == fixedWidth) && (-1 == fixedHeight))) {
            return;
        }

        if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        } else {
            try {
                // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, are
                // rendered at the fixed size instead.
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fixedWidth;
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fixedHeight;
                // With no usable size on an axis there is nothing to render; the drawable stays in
                // ImageView, which draws it unrounded.
                if ((w <= 0) || (h <= 0)) {
                    bitmap = null;
                    return;
                }
                Canvas canvas = new Canvas();
                Bitmap map = Bitmap.createBitmap(
                        w,
                        h,
                        Bitmap.Config.ARGB_8888);
                canvas.setBitmap(map);
                d.setBounds(0, 0, w, h);
                d.draw(canvas);
                bitmap = map;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // Calls ImageView directly, not the override below, so bitmap is not reset and
        // updateBitmap does not run again.
        super.setImageDrawable(null);
    }

    public void setShadow(float blur, float dx, float dy, int color) {
        // Padding is blur plus the offset on each axis, equal on both sides and floored at 0: blur
        // 4, dx 1.5, dy -6 gives 6 left and right, 0 top and bottom.
        final RectF rect = new RectF(blur, blur, blur, blur);
        rect.offset(dx, dy);
        setPadding(
                rect.left < 0 ? 0 : (int) (rect.left + 0.5f),
                rect.top < 0 ? 0 : (int) (rect.top + 0.5f),
                rect.right < 0 ? 0 : (int) (rect.right + 0.5f),
                rect.bottom < 0 ? 0 : (int) (rect.bottom + 0.5f));

        shadowPaint.setShadowLayer(blur, dx, dy, color);
    }

    public void setCornerRadius(int cornerRadiusX, int cornerRadiusY) {
        this.cornerRadiusX = cornerRadiusX;
        this.cornerRadiusY = cornerRadiusY;
        updateBitmap();
    }

    public void setFixedSize(int fixedWidth, int fixedHeight) {
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
        updateBitmap();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (pressedColor != 0) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((null == bitmap) || (cornerRadiusX == 0 && cornerRadiusY == 0)) {
            super.onDraw(canvas);
            return ;
        }

        // Offscreen layer so SRC_IN and CLEAR below act only on this view's pixels, not on what is
        // already drawn underneath.
        int id = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // Shifts the origin into the padded area; the layer still covers the whole view so the
        // shadow can fall into the padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        rect.set(
                0.f,
                0.f,
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadiusX, cornerRadiusY, Path.Direction.CW);
        canvas.drawPath(clipPath, maskPaint);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);

        if ((0 != pressedColor) && StateSet.stateSetMatches(PRESSED_ENABLED_WINDOW_FOCUSED_STATE_SET, getDrawableState())) {
            canvas.drawColor(pressedColor, PorterDuff.Mode.SRC_OVER);
        }

        // Everything outside the rounded shape is erased, then the path's shadow is drawn only
        // there, so the shadow never covers the image.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawPath(clipPath, shadowPaint);

        canvas.restoreToCount(id);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ((fixedWidth != -1) && (fixedHeight != -1)) {
            // Fixed content size plus padding, ignoring the parent's specs: 100x80 with 6 px
            // padding per side gives 112x92.
            setMeasuredDimension(
                    fixedWidth + getPaddingLeft() + getPaddingRight(),
                    fixedHeight + getPaddingTop() + getPaddingBottom());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null image makes updateBitmap return early, so the old bitmap must be cleared here or
        // onDraw would keep painting it.
        if (null == bm) {
            bitmap = null;
        }
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (null == drawable) {
            bitmap = null;
        }
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }
}
