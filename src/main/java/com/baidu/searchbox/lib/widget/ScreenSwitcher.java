/*
 * Horizontal pager: children sit side by side and scrollX chooses the visible page.
 * onInterceptTouchEvent and onTouchEvent call startDrag once a move passes touch slop; after that,
 * finger movement only shifts the target offset flingX, and computeScroll eases scrollX toward it
 * each frame. On release, velocity and position pick a page, and scrollToPage starts a Scroller
 * animation and notifies the listener. When the animation ends, computeScroll commits targetPage
 * to currentPage and turns child drawing caches off. scrollState is 0 when idle and 1 while
 * dragging or catching a running animation.
 */
package com.baidu.searchbox.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

public class ScreenSwitcher extends ViewGroup {

    /**
     * Negative (16 ms / ln 0.75), so exp(elapsed / decayConstant) equals 0.75 raised to elapsed /
     * 16 ms.
     */
    private static final float decayConstant = (float) (((double) 16 / 1000) / Math.log(0.75));
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int touchSlop;

    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private float lastScrollTime = 0;
    /**
     * Scroll offset the drag is heading toward; computeScroll moves scrollX after it.
     */
    private float flingX = 0;

    private int scrollState = 0;
    private int currentPage;
    private boolean firstLayout = true;
    private boolean isPressed;

    /**
     * -1 when no page scroll is pending; otherwise the page that currentPage becomes once the
     * Scroller finishes.
     */
    private int targetPage = -1;
    private int pageGap = 0;

    private PageChangeListener pageChangeListener;

    private static final int VERTICAL = 0;
    private static final int HORIZONTAL = 1;
    private int scrollDirection = HORIZONTAL;

    public ScreenSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScreenSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    /**
     * Orders and clamps the range to existing children: (currentPage - 1, currentPage + 1) on page
     * 0 with 3 children caches pages 0 and 1.
     */
    private void enableChildrenDrawingCache(int page1, int page2) {
        int left = page1;
        int right = page2;
        if (left > right) {
            right = page1;
            left = page2;
        }

        int childCount = getChildCount();
        left = Math.max(left, 0);
        right = Math.min(right, childCount - 1);

        for (int i = left; i <= right; i++) {
            getChildAt(i).setDrawingCacheEnabled(true);
        }

        setChildrenDrawnWithCacheEnabled(true);
    }

    private void scrollToPage(int page, int velocity, boolean immediate) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));

        enableChildrenDrawingCache(currentPage, page);
        targetPage = page;

        View fv = getFocusedChild();
        // Focus is dropped only from the page being left, so it does not stay on an off-screen
        // child.
        if (fv != null && page != currentPage && fv == getChildAt(currentPage)) {
            fv.clearFocus();
        }

        // Duration grows with pages crossed: base (pages + 1) * 150 ms, so one page gives 300.
        int pc = Math.max(1, Math.abs(page - currentPage));
        int dx = getChildAt(page).getLeft() - getScrollX();
        int d = (pc + 1) * 150;

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // A fling shortens the extra time: one page at 2500 px/s lasts 300 / 1 * 0.4 + 300 =
            // 420 ms, at 5000 px/s 360 ms, and without velocity 400 ms.
            d = (int) ((d / (velocity / 2500f)) * 0.40f + d);
        } else {
            d += 100;
        }

        scroller.startScroll(getScrollX(), 0, dx, 0, d);

        // The listener hears of the change as the scroll starts; currentPage still holds the old
        // page until computeScroll commits it.
        int cp = Math.max(0, Math.min(targetPage, getChildCount() - 1));
        if (cp != currentPage && pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, cp);
        }

        invalidate();
    }

    private void addVelocitySample(MotionEvent v) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(v);
    }

    private void initScroller() {
        Context context = getContext();
        scroller = new Scroller(context, new EaseOutInterpolator());
        currentPage = 0;

        final ViewConfiguration cfg = ViewConfiguration.get(getContext());
        touchSlop = cfg.getScaledTouchSlop();
        maxFlingVelocity = cfg.getScaledMaximumFlingVelocity();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void disableChildrenDrawingCache() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setDrawingCacheEnabled(false);
        }
        setChildrenDrawingCacheEnabled(false);
    }

    protected void requestDisallowIntercept() {
        ViewParent vp = getParent();
        if (vp != null) {
            vp.requestDisallowInterceptTouchEvent(true);
        }
    }

    protected boolean shouldStartDrag(float dx, float dy) {
        int ts = touchSlop;
        if (scrollDirection == VERTICAL) {
            // Horizontal mode needs a move past slop in x while y stays within it; vertical mode
            // starts on either axis.
            return dx > ts || dy > ts;
        } else if (scrollDirection == HORIZONTAL) {
            return dx > ts && dy <= ts;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While animating, flingX follows the animation so a drag caught mid-flight starts
            // from the position on screen.
            flingX = scroller.getCurrX();
            lastScrollTime = System.nanoTime() / 1e9f;
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetPage != -1) {
            // Runs on the first frame after the Scroller finishes, clamped again against the
            // current child count.
            currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
            targetPage = -1;
            disableChildrenDrawingCache();
        } else if (scrollState == 1) {
            // Drag easing: each frame covers decay times the remaining gap, e.g. a 100 px gap
            // after 16 ms gives decay 0.75 and a 75 px step; frames stop once the gap is within 1
            // px.
            float now = System.nanoTime() / 1e9f;
            float decay = (float) Math.exp((now - lastScrollTime) / decayConstant);

            float delta = flingX - getScrollX();
            int sx = (int) (decay * delta);
            scrollTo(getScrollX() + sx, getScrollY());
            lastScrollTime = now;

            if (delta > 1 || delta < -1) {
                postInvalidate();
            }
        }
    }

    /**
     * Starts a drag from x: both the intercept and, when no child took the down, onTouchEvent
     * start one here.
     */
    private void startDrag(float x) {
        scrollState = 1;
        lastTouchX = x;
        // Starts the target at the current offset so the view does not jump when dragging begins.
        flingX = getScrollX();
        lastScrollTime = System.nanoTime() / 1e9f;
        enableChildrenDrawingCache(currentPage - 1, currentPage + 1);

        // A drag is not a press, so this view's pending long press is cancelled.
        if (isPressed) {
            isPressed = false;
            cancelLongPress();
        }

        requestDisallowIntercept();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Once dragging, every move is claimed at once; onTouchEvent then records its velocity.
        if ((action == MotionEvent.ACTION_MOVE) && (scrollState != 0)) {
            return true;
        }

        addVelocitySample(ev);

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            float x = ev.getX();
            float y = ev.getY();
            lastTouchX = x;
            lastTouchY = y;
            isPressed = true;
            // A down during a running animation starts in drag state, so the touch grabs the
            // moving pages instead of reaching a child.
            scrollState = (scroller.isFinished() ? 0 : 1);

            if (scrollState == 1) {
                requestDisallowIntercept();
            }

            break;
        }
        case MotionEvent.ACTION_MOVE: {
            float x = ev.getX();
            float y = ev.getY();
            // Distance is measured from the down position, because lastTouchX and lastTouchY are
            // not updated until a drag starts.
            float dx = Math.abs(x - lastTouchX);
            float dy = Math.abs(y - lastTouchY);

            if (shouldStartDrag((int) dx, (int) dy)) {
                startDrag(x);
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            disableChildrenDrawingCache();
            scrollState = 0;
            isPressed = false;
            recycleVelocityTracker();
        }

        return scrollState != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                // Each page starts after the previous one's measured width plus pageGap; GONE
                // children take no space.
                childLeft += childWidth + pageGap;
            }
        }

        // On the first layout or a size change, the scroll snaps to the current page's left edge.
        if (firstLayout || changed) {
            if (childCount > 0) {
                scrollTo(getChildAt(currentPage).getLeft(), 0);
            }
            firstLayout = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child gets the switcher's own specs, so a page can be as large as the switcher.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        addVelocitySample(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = ev.getX();
            if (scrollState == 1) {
                enableChildrenDrawingCache(currentPage - 1, currentPage + 1);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (scrollState == 0 && shouldStartDrag((int) Math.abs(ev.getX() - lastTouchX),
                    (int) Math.abs(ev.getY() - lastTouchY))) {
                startDrag(ev.getX());
            }
            if (scrollState == 1) {
                float x = ev.getX();
                // Positive when the finger moves left, which moves the content toward later pages.
                float dx = lastTouchX - x;

                lastTouchX = x;
                if (dx < 0) {
                    if (flingX > 0) {
                        // Clamped so flingX never goes below 0: flingX 20 with dx -50 moves by
                        // -20, to 0.
                        dx = Math.max(-flingX, dx);

                        flingX += dx;
                        lastScrollTime = System.nanoTime() / 1e9f;
                        invalidate();
                    }
                } else if (dx > 0) {
                    View rightChild = getChildAt(getChildCount() - 1);
                    // Room left before the last child's right edge meets the view's right edge;
                    // flingX cannot pass it.
                    float availableToScroll = rightChild.getRight() - flingX - getWidth();
                    if (availableToScroll > 0) {
                        dx = Math.min(availableToScroll, dx);

                        flingX += dx;
                        lastScrollTime = System.nanoTime() / 1e9f;
                        invalidate();
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (scrollState == 1) {
                // Non-null here, since addVelocitySample ran at the top of this call.
                VelocityTracker vt = velocityTracker;
                vt.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) vt.getXVelocity();

                final int w = getWidth();
                // Nearest page, taking pages as wide as the view: width 1000 and scrollX 1400 give
                // (1400 + 500) / 1000 = 1.
                int page = (getScrollX() + (w / 2)) / w;
                float curr = getScrollX() / (float) w;

                // A rightward fling over 400 px/s goes back: on page 2 at scrollX 1800, curr 1.8
                // <= page 2, so the target is min(2, 1) = 1; leftward flings mirror this.
                if (velocity > 400 && currentPage > 0) {
                    int min = Math.min(page, (curr <= (float) page) ? currentPage - 1 : currentPage);
                    scrollToPage(min, velocity, true);
                } else if (velocity < -400 && currentPage < getChildCount() - 1) {
                    int max = Math.max(page, (curr >= (float) page) ? currentPage + 1 : currentPage);
                    scrollToPage(max, velocity, true);
                } else {
                    scrollToPage(page, 0, true);
                }
            }
            scrollState = 0;
            recycleVelocityTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (scrollState == 1) {
                final int w = getWidth();
                int page = (getScrollX() + (w / 2)) / w;
                scrollToPage(page, 0, true);
            }
            scrollState = 0;
            recycleVelocityTracker();
        }

        // Every event is consumed, including down, so the rest of the gesture reaches this view.
        return true;
    }
}
