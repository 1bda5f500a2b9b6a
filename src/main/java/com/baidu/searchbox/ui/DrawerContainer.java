/*
 * Lets the user pull a content child down to uncover the area above it, and springs it back on
 * release. The content view is laid out contentOffset pixels down, and the container's own scroll
 * Y says how much of that gap shows: at contentOffset the gap is hidden, at 0 it is fully open.
 * onInterceptTouchEvent decides when to take a gesture from children. handleTouch then moves
 * scrollBase through dragBy, and computeScroll eases the real scroll position toward scrollBase
 * each frame. On release a Scroller animates back to contentOffset.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class DrawerContainer extends FrameLayout {
    /**
     * Scroll position at which the content view rests; the content view is laid out this far down.
     */
    protected int contentOffset;
    /**
     * Current drag state, either {@link #NoDrag} or {@link #DragContent}.
     */
    private int dragState = NoDrag;
    private static final int NoDrag = 0;
    private static final int DragContent = 1;
    /**
     * Finger Y from the previous event, used as the baseline for move deltas.
     */
    private float lastTouchY;
    /**
     * Runs the 800 ms return animation to contentOffset after release; while it runs,
     * computeScroll follows it instead of scrollBase.
     */
    private Scroller scroller;
    /**
     * Platform touch slop in pixels, the distance a finger must travel before a move counts as a
     * drag.
     */
    private int touchSlop;
    /**
     * Target scroll Y that computeScroll eases toward; dragBy keeps it between 0 and
     * contentOffset.
     */
    private float scrollBase;
    /**
     * Time in seconds of the last easing step, so computeScroll can scale each step by elapsed
     * time.
     */
    private float lastFrameTime;
    /**
     * The dragged child. Like contentOffset, a subclass sets it; while it is null, nothing is
     * dragged or offset.
     */
    protected View contentView;
    // time constant of the exponential easing used in computeScroll
    private static final float scrollDecay = (float) (0.016 / Math.log(0.75));

    public DrawerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DrawerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Moves scrollBase by dy after applyResistance, clamped to [0, contentOffset], and requests a
     * redraw so computeScroll starts easing. For example, with scrollBase 50 and dy -80 the step
     * is max(-50, -80) = -50, leaving scrollBase at 0. A dy that would cross either bound stops at
     * it, and a dy of 0 changes nothing.
     */
    public void dragBy(float dy) {
        dy = applyResistance(dy);

        if (dy < 0) {
            if (scrollBase > 0) {
                scrollBase = scrollBase + Math.max(-scrollBase, dy);
                // Restart the clock so the first easing step after this drag does not count time
                // spent idle.
                lastFrameTime = (System.nanoTime()) / 1.0E9f;
                invalidate();
            }
        } else if (dy > 0) {
            float maxOffset = contentOffset - scrollBase;
            if (maxOffset > 0) {
                scrollBase = scrollBase + Math.min(maxOffset, dy);
                lastFrameTime = (System.nanoTime()) / 1.0E9f;
                invalidate();
            }
        }
    }

    /**
     * Drives the drag once this container owns the gesture. A down stops any return animation and
     * makes the current scroll the new target. Up or cancel starts the 800 ms return to
     * contentOffset when the content sits above it.
     */
    public void handleTouch(MotionEvent event) {
        if (contentView == null) {
            return;
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A touch that lands during the return animation keeps dragging from where the
            // animation stopped.
            dragState = scroller.isFinished() ? NoDrag : DragContent;
            scrollBase = getScrollY();
            lastTouchY = event.getY();
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            if (getScrollY() < contentOffset) {
                scroller.startScroll(0, getScrollY(), 0, contentOffset - getScrollY(), 800);
            }
            dragState = NoDrag;
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            final float lastY = lastTouchY;
            lastTouchY = event.getY();
            float dy = lastTouchY - lastY;
            // Leave the content alone when it is at rest and the finger moves up or the content
            // view is scrolled; pulling down with the content at its top, or any move while
            // already opened, drags.
            if (getScrollY() >= contentOffset && (!(dy > 0) || contentView.getScrollY() != 0)) {
                return;
            }
            // A finger moving down (dy > 0) lowers the scroll and opens the gap.
            dragBy(-dy);
            dragState = DragContent;
            break;
        default:
        }
    }

    /**
     * Hook for subclasses to damp drag distance; here the finger delta passes through unchanged.
     */
    protected float applyResistance(float input) {
        return input;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else if (dragState == DragContent) {
            final float currentFrameTime = (System.nanoTime()) / 1.0E9f;
            final float deltaT = ((float) Math.exp((currentFrameTime - lastFrameTime) / scrollDecay));
            final float deltaY = scrollBase - getScrollY();
            int newY = (int) (deltaY * deltaT) + getScrollY();
            scrollTo(getScrollX(), newY);
            lastFrameTime = currentFrameTime;
            if (deltaY > 1.0F || deltaY < -1.0F) {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE && dragState != NoDrag) {
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            dragState = scroller.isFinished() ? NoDrag : ((Math.abs(getScrollY() - contentOffset) < touchSlop) ? NoDrag
					: DragContent);
            scrollBase = getScrollY();
            lastTouchY = event.getY();
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                if (Math.abs(getScrollY() - contentOffset) < touchSlop) {
                    scrollTo(0, contentOffset);
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            if (getScrollY() != contentOffset) {
                scrollTo(0, contentOffset);
            }
            dragState = NoDrag;
            postInvalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            int state = contentView.getScrollY();
            // Scrolled content keeps the gesture; track the finger so the delta restarts from here
            // when the content reaches its top.
            if (state > 0) {
                lastTouchY = event.getY();
                break;
            }
            
            float dy = event.getY() - lastTouchY;
            // Moving up resets the baseline, so only a continuous downward pull is measured
            // against touchSlop.
            if (dy < 0) lastTouchY = event.getY();
            // At rest, intercept only after a downward pull beyond touchSlop with the content at
            // its top; once the drawer is open, any move is taken.
            if (getScrollY() >= contentOffset && (!(dy > touchSlop) || state != 0))
                break;
            
            lastTouchY = event.getY();
            dragState = DragContent;
            break;
        default:
        }
        return dragState == DragContent;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int w, int h) {
        super.onLayout(changed, l, t, w, h);
        if (contentView != null) {
            contentView.layout(contentView.getLeft(), contentView.getTop() + contentOffset, contentView.getRight(), contentView.getTop() + contentOffset + contentView.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

}
