/*
 * Draws a page-load progress bar as one full-width drawable slid left by the unfilled share of the
 * width. Progress is kept in hundredths of a percent, from 0 to 10000. startProgress resets and
 * shows the bar, and draw then fills it over time up to a minimum. setTargetProgress jumps ahead
 * when the caller reports more. setAnimatedVisible(true) runs the bar quickly to full and hides it
 * through stopProgress.
 */
package com.baidu.searchbox.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.baidu.searchbox.pad.R;

public class EfficientProgressBar extends View {
    /**
     * Converts percent to internal units: 10 percent is 1000, 100 percent is 10000.
     */
    private static final int scaleFactor = 100;

    /**
     * Turns a percent-per-second figure into scaled units per millisecond: 160 becomes 16.0, that
     * is 0.16 percent per ms.
     */
    private static float toFloatScale(int value) {
        return (value * 100) / 1000.f /* thousand ms */;
    }

    private static int toScaledInt(int value) {
        return value * scaleFactor;
    }

    /**
     * A target at least this far ahead of the current progress is jumped to at once.
     */
    private static final int snapThreshold = toScaledInt(10 /* percent */);

    private Drawable thumbDrawable;

    /**
     * Length in ms of each of the two steps of the finishing animation.
     */
    private int animDuration = 40;
    private int maxProgress = 10000;
    private int minProgress = toScaledInt(10);
    private int targetProgress;
    /**
     * Drawn progress in scaled units, capped at maxProgress by updateProgress.
     */
    private int currentProgress;

    private float fillSpeed = toFloatScale(160); // multiplier /ms, times scaleFactor

    /* logic states */
    private long startTime = -1;
    
    /* animation states */
    private AnimationSet animationSet;
    private Transformation transformation = new Transformation();
	private Interpolator interpolator = new AccelerateInterpolator(2.0f);
	/**
	 * Horizontal offset applied while drawing on versions without setTranslationX (below API 11);
	 * negative when unused.
	 */
	private float translationOffset = -1;

    public EfficientProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable();
    }

    public EfficientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public EfficientProgressBar(Context context) {
        super(context);
        initDrawable();
    }

    /**
     * Caps the value at maxProgress before storing it and moving the bar.
     */
    private void updateProgress(int value) {
    	currentProgress = value > maxProgress ? maxProgress : value;
    	updateTranslation();
    }

    private void initDrawable() {
        thumbDrawable = getResources().getDrawable(R.drawable.progress_thumb);
    }
    
    /**
     * Example: width 400 with progress 2500 of 10000 gives an offset of 300, so the drawable
     * shifts 300 px left and its right 100 px show. On older platforms the offset is kept for draw
     * to apply to the canvas.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateTranslation() {
    	// shift the bar left by the part that is not yet filled
    	float offset = ((float)(maxProgress - currentProgress) / maxProgress) * getWidth();
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	setTranslationX(-offset);
    	}
    	else {
    		translationOffset = offset;
    	}
	}

	public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Takes progress in percent. From current 2000, a call with 40 gives target 4000, and since
     * 2000 <= 4000 - 1000 the bar jumps. From current 3500 it only records the target.
     */
    public void setTargetProgress(int progress) {
        int target = toScaledInt(progress);
        targetProgress = target;
        if (currentProgress <= target - snapThreshold) {
            // jump straight to the target when it is far ahead
            currentProgress = target;
            // do progress translation
            updateTranslation();
            invalidate();
        }
    }

    /**
     * Only acts while the bar is visible. With true, progress rises from its current share to full
     * over animDuration with acceleration, then holds at full for another animDuration. draw reads
     * the animation's alpha as progress and calls stopProgress when it ends. With false, the bar
     * stops and hides at once.
     */
    public void setAnimatedVisible(boolean visible) {
        if (getVisibility() == View.VISIBLE) {
            if (visible) {
				float fromAlpha = getCurrentProgress() / (float) maxProgress;

                animationSet = new AnimationSet(false);
                AlphaAnimation am = new AlphaAnimation(fromAlpha, 1.0f);
                am.setDuration(animDuration);
                am.setInterpolator(interpolator);
                AlphaAnimation am2 = new AlphaAnimation(1.0f, 1.0f);
                am2.setDuration(animDuration);
                am2.setStartOffset(animDuration);
                animationSet.addAnimation(am);
                animationSet.addAnimation(am2);
                transformation.clear();
                animationSet.start();
                invalidate();

            } else {
                stopProgress();
            }
        }
    }

    /**
     * Returns the target in whole percent; integer division drops the fraction.
     */
    public int getTargetProgress() {
        return targetProgress / scaleFactor;
    }

    /**
     * minProgress is in percent; the timed fill in draw climbs from zero to it, or to a higher
     * target.
     */
    public void startProgress(int minProgress) {
    	setMinProgress(minProgress);
        startTime = System.currentTimeMillis();
        currentProgress = 0;
        targetProgress = 0;
        animationSet = null;
        updateProgress(currentProgress);
        setVisibility(VISIBLE);
        invalidate();
    }
    
	public void restart() {
		// With a minimum of 0 the timed fill in draw has nothing to climb to, so only
		// setTargetProgress moves the bar.
		startProgress(0);
	}
	
    public void setMinProgress(int minProgress) {
    	this.minProgress = toScaledInt(minProgress);
    }

    public void stopProgress() {
        startTime = -1;
        currentProgress = 0;
        targetProgress = 0;
        animationSet = null;
        updateProgress(0);
        setVisibility(INVISIBLE);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = -1;
        if (translationOffset >= 0) {
        	saveCount = canvas.save();
            canvas.translate(-translationOffset, 0);
        }
        thumbDrawable.draw(canvas);

        if (animationSet != null) {
            if (animationSet.getTransformation(this.getDrawingTime(), transformation)) {
                // The animation's alpha, from 0 to 1, becomes the progress fraction.
                updateProgress((int) (transformation.getAlpha() * maxProgress));
                invalidate(); // invalidate itself.
            } else {
                animationSet = null;
                stopProgress();
            }
        } else {
            if (startTime != -1 && currentProgress < minProgress) {
                long now = System.currentTimeMillis();
                int target = targetProgress > minProgress ? targetProgress : minProgress;
                int delta = 0;

                if (target > currentProgress) {
                    delta = (int) (fillSpeed * (now - startTime));
                    if (delta > target - currentProgress) {
                        delta = target - currentProgress;
                    }
                    currentProgress += delta;
                }
                if (delta != 0) {
                    startTime = now;
                    updateProgress(currentProgress);
                    // redraw again after a short delay
					postInvalidateDelayed(60);
                }
            }
            if (saveCount >= 0) {
            	canvas.restoreToCount(saveCount);
            }
        }
    }

	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
	        thumbDrawable.setBounds(0, 0, right - left, bottom - top);
	        updateTranslation();
		}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = thumbDrawable.getIntrinsicHeight();
        setMeasuredDimension(w, h);
    }


}
