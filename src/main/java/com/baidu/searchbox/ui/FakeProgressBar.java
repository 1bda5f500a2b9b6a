/*
 * A ProgressBar that simulates load progress. onDraw advances an internal display value over time,
 * fast while below the caller's target and slowly past it, until 90 percent. It also places a
 * thumb and a sweeping shimmer at the bar's end. Values are in hundredths of a percent against a
 * fixed maximum of 10000. startProgress resets and shows the bar, setProgress records a target in
 * percent, and fadeIn runs the bar to full before stopProgress hides it.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import com.baidu.searchbox.pad.R;

public class FakeProgressBar extends ProgressBar {
    private Drawable thumbDrawable;

    private int fadeDuration = 120;
    /**
     * Timed growth stops once the display value reaches 9000, or 90 percent.
     */
    private int maxDisplayProgress = toScaledInt(90);
    /**
     * Pixel shift of the thumb from the progress position, taken from a dimension resource.
     */
    private int thumbOffset;
    /**
     * Floor for the fast phase: below 10 percent the bar runs fast even without a target.
     */
    private int speedThreshold = toScaledInt(10 /* percent */);
    private int targetProgress;
    private int displayProgress;

    /**
     * 0.3 units per ms, which is 3 percent per second.
     */
    private float slowSpeed = toFloatScale(3); // multiplier /ms, times scaleFactor
    /**
     * 4.0 units per ms; onDraw doubles it, so the fast phase moves at 80 percent per second.
     */
    private float fastSpeed = toFloatScale(40); // multiplier /ms, times scaleFactor

    /* shimmer */
    private long lastShimmerTime;
    /**
     * Light streak swept across the end of the bar; its alpha rises as it moves and resets on each
     * sweep.
     */
    private Drawable shimmerDrawable;

    /* logic states */
    private long lastProgressTime = -1;
    
    /* animation states */
    private AnimationSet animationSet;
    private Transformation transformation = new Transformation();
	private Interpolator interpolator = new AccelerateInterpolator(2.0f);

    public FakeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    public FakeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public FakeProgressBar(Context context) {
        super(context);
        initDrawables();
    }

    /**
     * Writes to ProgressBar directly, bypassing this class's setProgress, which only records a
     * target.
     */
    private void applyProgress(int value) {
        super.setProgress(value);
    }

    private void initDrawables() {
        // The only place the maximum is set, since this class's setMax ignores calls.
        super.setMax(10000);
        thumbDrawable = getResources().getDrawable(R.drawable.progress_thumb);
        shimmerDrawable = getResources().getDrawable(R.drawable.frameview_progressbar_light);
        shimmerDrawable.setAlpha(toAlpha(40.f));
        thumbOffset = getResources().getDimensionPixelSize(R.dimen.browser_progressbar_offset);
    }

    /**
     * Maps 0..100 percent to 0..255, truncating the input first: 40 gives 40 * 255 / 100 = 102.
     * Input out of range gives -1.
     */
    private int toAlpha(float alpha) {
        if (alpha < 0 || alpha > 100) {
            return -1;
        }
        return ((int) (alpha)) * 0xFF / 100;
    }

    /**
     * Only acts while visible. Raises the shown progress from its current share to full over 120
     * ms, holds it for 120 ms more, and then onDraw calls stopProgress.
     */
    public void fadeIn() {
        if (getVisibility() == VISIBLE) {
        	float fromAlpha = getProgress() / (float)getMax();
        	
            animationSet = new AnimationSet(false);
            AlphaAnimation am = new AlphaAnimation(fromAlpha, 1.0f);
            am.setDuration(fadeDuration);
            am.setInterpolator(interpolator);
            AlphaAnimation am2 = new AlphaAnimation(1.0f, 1.0f);
            am2.setDuration(fadeDuration);
            am2.setStartOffset(fadeDuration);
            animationSet.addAnimation(am);
            animationSet.addAnimation(am2);
            transformation.clear();
            animationSet.start();
            invalidate();
        }
    }

    private static float toFloatScale(int value) {
        return (value * 100) / 1000.f /* thousand ms */;
    }

    private static final int scaleFactor = 100;

    private static int toScaledInt(int value) {
        return value * scaleFactor;
    }

    public int getTargetProgress() {
        return targetProgress / scaleFactor;
    }

    /**
     * Also restarts the shimmer and the timing clock used by onDraw.
     */
    public void startProgress() {
    	lastShimmerTime = System.currentTimeMillis();
    	displayProgress = 0;
        targetProgress = 0;
        lastProgressTime = System.currentTimeMillis();
        animationSet = null;
        applyProgress(displayProgress);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stopProgress() {
    	lastShimmerTime = System.currentTimeMillis();
    	displayProgress = 0;
        targetProgress = 0;
        lastProgressTime = System.currentTimeMillis();
        animationSet = null;
        applyProgress(0);
        setVisibility(INVISIBLE);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbDrawable != null) {
            canvas.save();
            int x = (int) ((float) getProgress() / getMax() * (getWidth() - getPaddingLeft() - getPaddingRight())) + thumbOffset;
            canvas.translate(-thumbDrawable.getIntrinsicWidth(), 0);
            thumbDrawable.setBounds(x, 0, x + thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
            thumbDrawable.draw(canvas);
            long time = System.currentTimeMillis();
            // The shimmer only appears once x plus its width exceeds 110. Its sweep starts at x +
            // width - 110 and moves 0.14 px per ms. After 100 ms it has moved 14 px and its alpha
            // is 102 + 14 * 215 / 110, about 129, capped at 255.
            int left = x + shimmerDrawable.getIntrinsicWidth() - 110;
            if (x + shimmerDrawable.getIntrinsicWidth() > 110) {
            	double r = left + (time - lastShimmerTime) * 0.14;
            	// Once past the thumb end plus thumbOffset, the sweep restarts from its start with
            	// the base alpha.
            	if (r > x + shimmerDrawable.getIntrinsicWidth() + thumbOffset) {
            		lastShimmerTime = time;
                	r = left;
                	shimmerDrawable.setAlpha(toAlpha(40.f));
                }
            	
            	double alpha = toAlpha(40.f) + (time - lastShimmerTime) * 0.14 * (255 - 40) / 110;
                shimmerDrawable.setBounds((int)r, 0, (int)r + shimmerDrawable.getIntrinsicWidth(), shimmerDrawable.getIntrinsicHeight());
                shimmerDrawable.setAlpha((int) alpha <= 255 ? (int) alpha : 255);
                shimmerDrawable.draw(canvas);
            } 
            canvas.restore();
        }
        if (animationSet != null) {
            if (animationSet.getTransformation(System.currentTimeMillis(), transformation)) {
                applyProgress((int) (transformation.getAlpha() * getMax()));
                invalidate();
            } else {
                animationSet = null;
                stopProgress();
            }
        } else {
            // Growth is elapsed ms times speed. Below max(target, 1000), 100 ms adds 800;
            // otherwise 100 ms adds 30. The 30 ms redraw keeps this going.
            if (lastProgressTime != -1) {
                if (displayProgress < maxDisplayProgress) {
                    long now = System.currentTimeMillis();
                    int target = targetProgress > speedThreshold ? targetProgress : speedThreshold;
                    int delta = 0;
                    
                    if (target > displayProgress) {
                        delta = (int) (2 * fastSpeed * (now - lastProgressTime));
                        displayProgress += delta;
                    } else {
                        delta = (int) (slowSpeed * (now - lastProgressTime));
                        displayProgress += delta;
                    }
                    
                    
                    if (delta != 0) {
                        lastProgressTime = now;
                        applyProgress(displayProgress);
                    }
                }
                postInvalidateDelayed(30);
            }
        }
    }

    @Override
    public synchronized void setMax(int max) {
    }

    @Override
    public synchronized void setProgress(int progress) {
        int target = toScaledInt(progress);
        targetProgress = target;
        if (displayProgress < targetProgress) {
            displayProgress = targetProgress;
        }
        postInvalidate();
    }

}
