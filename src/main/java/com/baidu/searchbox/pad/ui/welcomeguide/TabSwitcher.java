/*
 * Lays the adapter's tab thumbnails out in one horizontal row and lets the user drag and fling
 * between them, settling with a chosen tab centred. setAdapter builds one WindowTab per adapter
 * item, or a single placeholder when there are none. onLayout positions the tabs, snaps the scroll
 * to currentIndex and, on the first pass, runs the entry animation. dispatchTouchEvent feeds every
 * event to handleTouchEvent before the children see it, while onInterceptTouchEvent uses the touch
 * slop to decide when a drag starts; during a drag the finger moves targetScrollX and
 * computeScroll eases the real scroll toward it each frame. On release, smoothScrollToTab picks a
 * tab from velocity and position and runs the Scroller; when it finishes, computeScroll reveals
 * hidden tabs.
 */
package com.baidu.searchbox.pad.ui.welcomeguide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.browser.framework.floatbar.DecelerateQuintInterpolator;
import com.baidu.searchbox.pad.debug.DebugLog;

import java.util.ArrayList;

public class TabSwitcher extends FrameLayout {

    private static final boolean DEBUG = SearchBox.DEBUG;

    /**
     * Negative constant, so exp(dt / FLING_DECAY) equals 0.75^(dt / 0.016): a 16 ms frame gives
     * 0.75 and a 32 ms frame gives 0.5625.
     */
    private static final float FLING_DECAY = (float) (0.016 / Math.log(0.75));

    private static final int STATE_NORMAL = 0;

    private static final int STATE_FLING = 1;

    private static final int TOUCH_MODE_HORIZONTAL = 0;

    private static final int TOUCH_MODE_VERTICAL = 1;

    /**
     * STATE_FLING marks an active drag. While it is set, onInterceptTouchEvent steals moves,
     * handleTouchEvent applies them, and computeScroll eases toward targetScrollX.
     */
    private int state = STATE_NORMAL;

    /**
     * True until a layout with children has run; reset() sets it again, so each new adapter gets
     * its initial selection and entry animation.
     */
    private boolean needsInitialLayout = true;

    private VelocityTracker velocityTracker;

    /**
     * Index of the tab scrolled to; once the scroll has finished,
     * {@link #computeScroll()} shows the tabs that are still hidden.
     */
    private int pendingTabIndex = -1;

    private int pendingFromIndex = -1;

    /**
     * Queued by ensureEmptyTab; the next onLayout smooth-scrolls to it and clears it back to -1.
     */
    private int pendingScrollIndex = -1;

    /** Index reported to the adapter once scrolling settles on it. */
    private int settledIndex = -1;

    private TabActionListener tabListener;

    private Scroller scroller;

    private boolean useDrawingCache = false;

    /**
     * Time in seconds from System.nanoTime(); computeScroll measures each easing step from here.
     */
    private float lastFrameTime;

    /**
     * Scroll position a drag aims for, held within [0, maxScrollX()] by the move handling;
     * computeScroll moves the real scroll toward it.
     */
    private float targetScrollX;

    private float lastTouchX;

    private float lastTouchY;

    private int touchSlop;

    private int maximumFlingVelocity;

    /**
     * Applied once, at the first layout, clamped to the child range, then put back to 0.
     */
    private int pendingSelection = 0;

    /**
     * While true, dispatchTouchEvent swallows every event without passing it on, and
     * notifyTabSelected does nothing.
     */
    boolean animating;

    private boolean longPressPending;

    /** The margin between pages. */
    private int pageSpacing;

    /** Content vertical offset. */
    private int verticalOffset;

    private TabSelectionCallback selectionListener;

    private int currentIndex;

    private View.OnClickListener clickListener;

    /** When set, the animating flag is kept across layouts. */
    private boolean layoutDone = false;

    /**
     * Holds the adapter tabs at the same positions as the children; the empty placeholder tab is
     * never added here.
     */
    ArrayList<WindowTab> tabs = new ArrayList<WindowTab>(8);

    TabAdapter adapter;

    private EdgeEffect leftEdge;

    private EdgeEffect rightEdge;

    private Runnable resetRunnable = new DeferredRunnable(this);

    /**
     * Touch mode deciding when a move starts a drag: horizontal or vertical.
     */
    private int touchMode = TOUCH_MODE_HORIZONTAL;

    /**
     * Whether the entry animation runs on the first layout.
     */
    private boolean enterAnimationEnabled = true;

    /**
     * True until a drag starts; used to detect the end of the drag.
     */
    private boolean scrollEnded = true;

    /** Store the index where smooth scroll ended (finger released from drag). */
    private int lastSettledIndex;

    public TabSwitcher(Context context) {
        super(context);
        initScroller(context);
    }

    public TabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public TabSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    /**
     * Create a tab at given index.
     * @param index Index of the tab
     * @return The created tab, or null if input index is invalid
     */
    private WindowTab createTabAt(int index, LayoutInflater inflater) {
        WindowTab tab = null;
        if (adapter != null && index >= 0 && index <= getChildCount()) {
            tab = (WindowTab) inflater.inflate(R.layout.welcomeguide_windowtab, this, false);
            Bitmap bmp = adapter.getThumbnail(index, tab, this);
            if (bmp != null) {
                tab.setThumbBitmap(bmp);
            }
            tab.setVisibility(View.INVISIBLE);
            tab.setTabListener(tabListener);
            addView(tab, index);
            tabs.add(index, tab);
        }
        return tab;
    }

    /**
     * Only creates a placeholder when there are no children. Because it is not added to tabs,
     * methods that index tabs (animateTabExpand, animateTabShrink, computeScroll's reveal) see an
     * empty list and leave it alone.
     */
    private WindowTab createEmptyTab(LayoutInflater inflater) {
        WindowTab tab = null;
        if (adapter != null && getChildCount() <= 0) {
            tab = (WindowTab) inflater.inflate(R.layout.welcomeguide_windowtab, this, false);
            Configuration config = getResources().getConfiguration();
            if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
                tab.setThumbBackground(R.drawable.multiwindow_land_emptytab_bg);
            } else if (Configuration.ORIENTATION_PORTRAIT == config.orientation) {
                tab.setThumbBackground(R.drawable.multiwindow_port_emptytab_bg);
            }
            tab.setOnTouchListener(new TabTouchListener(this));
            if (clickListener != null) {
                tab.setOnClickListener(clickListener);
            }
            addView(tab);
        }
        return tab;
    }

    /**
     * Scroll to the specified tab, the tab will perform fade-in animation for
     * showing.<br>
     * If the index is outside the valid tab range, the nearest valid index will
     * be selected.
     *
     * @param tabIndex The index of the tab
     */
    private void smoothScrollToTab(int tabIndex, int velocityX) {
        // Bring the index to valid range
        tabIndex = Math.max(0, Math.min(tabIndex, getChildCount() - 1));

        // Enable the drawing cache of the tabs passed while scrolling
        enableCacheForRange(currentIndex, tabIndex);

        // Record the index for scrolling
        pendingTabIndex = tabIndex;

        // Clear focus
        View focused = getFocusedChild();
        // Focus is dropped only when it sits in the tab being left, so focus held elsewhere is
        // kept.
        if (focused != null && tabIndex != currentIndex
                && focused == getChildAt(currentIndex)) {
            focused.clearFocus();
        }

        // Scroll the view to specified tab

        // Number of tabs crossed, at least one
        int nTab = Math.max(1, Math.abs(tabIndex - currentIndex));
        // Needs at least one child: with none, the clamp above gives 0 and tabView is null.
        View tabView = getChildAt(tabIndex);

        // Distance from the current scroll to the scroll that centres the tab; e.g. a tab at
        // 640..1040 in an 800 px view centres at 840 - 400 = 440, so from scrollX 0 this gives
        // 440.
        int centerDx = (tabView.getRight() + tabView.getLeft()) / 2
                - getWidth() / 2;
        centerDx -= getScrollX();

        // Example: crossing one tab gives baseDur 200; a 5000 px/s fling gives 200 + 200 / 2 * 0.4
        // = 240 ms, 500 px/s gives 600 ms, and no velocity gives 260 ms.
        int baseDur = (nTab + 1) * 100;

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int dur = Math.abs(velocityX);
        dur = (dur > 0) ? (int) (baseDur + baseDur / (dur / 2500.0f) * 0.4f)
                : baseDur + 60;

        // Sub-pixel moves are skipped; pendingTabIndex is still set and the scroller is already
        // finished, so computeScroll's settle pass still runs.
        if (Math.abs(centerDx) > 1) {
            scroller.startScroll(getScrollX(), 0, centerDx, 0, dur);
        }

        tabIndex = pendingTabIndex;
        tabIndex = Math.max(0, Math.min(tabIndex, getChildCount() - 1));

        // The listener gets (old, new) before currentIndex changes, and only when the index really
        // changes.
        if (tabIndex != currentIndex && selectionListener != null) {
            selectionListener.onSelectionChanged(currentIndex, tabIndex);
        }
        currentIndex = tabIndex;

        // The redraw leads to computeScroll, which drives the Scroller started above.
        invalidate();
    }

    /**
     * Shared by all constructors. Slop and maximum fling velocity come scaled for screen density.
     */
    private void initScroller(Context context) {
        Interpolator interpolator = new DecelerateQuintInterpolator();
        scroller = new Scroller(context, interpolator);
        currentIndex = 0;

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        leftEdge = new EdgeEffect(context);
        rightEdge = new EdgeEffect(context);
    }

    /**
     * The tracker is created on first use and recycled on ACTION_UP or ACTION_CANCEL through
     * releaseVelocityTracker.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * The index comes from tabs and is -1 for a tab not in the list, such as the placeholder.
     */
    void notifyTabSelected(WindowTab tab) {
        if (!animating && selectionListener != null) {
            int index = indexOfTab(tab);
            selectionListener.onTabSelected(index, tab, this);
        }
    }

    private int indexOfTab(WindowTab tab) {
        return tabs.indexOf(tab);
    }

    /**
     * Enable the drawing cache for child view in specified range.
     * @param start The start index
     * @param end The end index, inclusive
     */
    private void enableCacheForRange(int start, int end) {
        // Endpoints may come in either order and out of range; e.g. (3, 1) with three children
        // touches children 1 and 2 only.
        if (!useDrawingCache) {
            return;
        }
        if (start > end) {
            int temp = end;
            end = start;
            start = temp;
        }
        final int childCount = getChildCount();
        start = Math.max(start, 0);
        end = Math.min(end, childCount - 1);
        for (int i = start; i <= end; ++i) {
            getChildAt(i).setDrawingCacheEnabled(true);
        }

        setChildrenDrawnWithCacheEnabled(true);
    }

    private void handleTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // A touch stops a running settle scroll. onInterceptTouchEvent, run later in this same
            // dispatch, then derives state from the scroller, which is now finished.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = event.getX();

            if (state == STATE_FLING) {
                enableCacheForRange(currentIndex - 1, currentIndex + 1);
            }
            state = STATE_FLING;
            break;
        case MotionEvent.ACTION_UP:
            if (state == STATE_FLING) {
                final VelocityTracker velocityTracker2 = velocityTracker;
                // Velocity in px per second, capped; positive means the finger moved right, toward
                // earlier tabs.
                velocityTracker2.computeCurrentVelocity(1000, maximumFlingVelocity);
                int vx = (int) velocityTracker2.getXVelocity();

                // The tab under the viewport centre at release.
                int nearest = tabIndexAt(getScrollX());
                View child = getChildAt(0);
                // With no usable child width this leaves the switch at once, skipping the rest of
                // the release handling.
                if (child == null || child.getWidth() == 0) {
                    break;
                }
                int strideX = child.getWidth() + pageSpacing;
                // Tab i is centred at scrollX = i * strideX, so this is the fractional tab
                // position; e.g. 1.7 lies between tabs 1 and 2.
                float normalizedX = (float) getScrollX() / strideX;

                // Example: on tab 2, released at normalizedX 1.7 with nearest 2, a rightward fling
                // picks min(2, 1) = 1; at 2.2 it stays on 2, so a fling never skips past the
                // nearer tab.
                if (vx > 400 && currentIndex > 0) {
                    // Fling to previous tab
                    nearest = Math.min(nearest,
                            normalizedX <= nearest ? currentIndex - 1
                                    : currentIndex);
                    smoothScrollToTab(nearest, vx);
                } else if (vx < -400 && currentIndex < getChildCount() - 1) {
                    // Fling to next tab
                    nearest = Math.max(nearest,
                            normalizedX >= nearest ? currentIndex + 1
                                    : currentIndex);
                    smoothScrollToTab(nearest, vx);
                } else {
                    // Return to the nearest tab
                    smoothScrollToTab(nearest, 0);
                }
            }
            state = STATE_NORMAL;
            if (leftEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
            }
            releaseVelocityTracker();

            if (state == STATE_NORMAL) {
                // scrollEnded is false only if a drag began in this gesture, so the current tab
                // regrows only after a real drag.
                if (!scrollEnded) {
                    // Indicates scroll end.
                    animateTabExpand();
                    // Fires when this release settles on the last tab and the previous drag
                    // release did too (lastSettledIndex starts at 0), i.e. a second release on the
                    // last tab.
                    if (lastSettledIndex == currentIndex && lastSettledIndex == getChildCount() - 1
                            && selectionListener != null) {
                        // Means last tab is settled now.
                        selectionListener.onLastTabReached();
                    }
                    lastSettledIndex = currentIndex;
                }

                scrollEnded = true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (state == STATE_FLING) {
                // Cancel settles on the tab under the viewport centre, as a release does.
                int nearest = tabIndexAt(getScrollX());
                smoothScrollToTab(nearest, 0);
            }
            state = STATE_NORMAL;
            releaseVelocityTracker();
            if (leftEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (state == STATE_FLING) {
                float x = event.getX();
                // Positive when the finger moves left, which scrolls toward later tabs.
                float deltaX = lastTouchX - x;
                float distToMove = 0;
                int scrollX = getScrollX();

                lastTouchX = x;

                if (deltaX < 0) {
                    // Moving right lowers the target but never below 0.
                    if (targetScrollX > 0) {
                        distToMove = Math.max(-targetScrollX, deltaX);
                        targetScrollX += distToMove;
                        // Resetting the frame time makes computeScroll measure the next easing
                        // step from this move.
                        lastFrameTime = (float) System.nanoTime() / 1.0e9f;

                        invalidate();
                    }
                } else if (deltaX > 0) {
                    // Moving left raises the target only up to the scroll that centres the last
                    // tab.
                    final float availableToScroll = maxScrollX() - targetScrollX;
                    if (availableToScroll > 0) {
                        distToMove = Math.min(availableToScroll, deltaX);
                        targetScrollX += distToMove;
                        lastFrameTime = (float) System.nanoTime() / 1.0e9f;

                        invalidate();
                    }
                }

                final int maxScrollX = maxScrollX();
                // Edge glow is decided from the real scroll plus this delta, not from the target.
                int newX = scrollX + (int) deltaX;

                // The destination x should between [0, maxScrollX]
                if (newX < 0) {
                    leftEdge.onPull(deltaX / getWidth());
                    if (!rightEdge.isFinished()) {
                        rightEdge.finish();
                    }
                } else if (newX > maxScrollX) {
                    rightEdge.onPull(deltaX / getWidth());
                    if (!leftEdge.isFinished()) {
                        leftEdge.finish();
                    }
                }

                // Keeps redrawing while either glow is still showing.
                if (leftEdge != null && (!leftEdge.isFinished() || !rightEdge.isFinished())) {
                  postInvalidate();
                }

                if (scrollEnded) {
                    // Only the first move of a drag shrinks the current tab; scrollEnded stays
                    // false until release.
                    animateTabShrink();
                    scrollEnded = false;
                }
            }
            break;
        }
    }

    /**
     * Only the one or two tabs next to currentIndex get a 300 ms alpha animation; their visibility
     * is not changed.
     */
    void fadeNeighbors(boolean fadeIn) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            if (Math.abs(i - currentIndex) == 1) {
                View child = getChildAt(i);
                if (fadeIn) {
                    AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
                    anim.setDuration(300);
                    child.startAnimation(anim);
                } else {
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0f);
                    anim.setDuration(300);
                    child.startAnimation(anim);
                }
            }
        }
    }

    /**
     * GONE children are skipped, so they stay GONE.
     */
    final void setTabsVisibility(int visibility) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Example: 800 px view, 40 px spacing, tabs at 200..600 and 640..1040; scrollX 300 puts the
     * centre at 700, inside 620..1060, so the index is 1. Each tab's range is widened by half the
     * spacing, and 0 is returned when nothing matches.
     */
    private int tabIndexAt(int originalEstX) {
        int x = (int) (originalEstX + getWidth() / 2);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int margin = pageSpacing / 2;
            if (x >= child.getLeft() - margin && x < child.getRight() + margin) {
                return i;
            }
        }
        return 0;
    }

    private void playEntryAnimation() {
        // All tabs are hidden first. The current tab then grows in from twice its size while
        // rising from one toolbar height below. ZORDER_TOP draws it above its siblings.
        // EntryAnimationListener receives the end of the animation.
        if (tabs.size() != 0 && enterAnimationEnabled) {
            animating = true;
            setTabsVisibility(INVISIBLE);

            // Relies on tabs lining up with the children, so currentIndex is a valid index here.
            WindowTab tab = tabs.get(currentIndex);

            AnimationSet set = new AnimationSet(false);
            Animation anim0 = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            int deltaY = getResources().getDimensionPixelSize(R.dimen.bottom_toolbar_height);
            Animation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, deltaY, Animation.ABSOLUTE, 0f);

            set.addAnimation(anim0);
            set.addAnimation(anim1);
            set.setDuration(300);
            set.setZAdjustment(Animation.ZORDER_TOP);
            set.setAnimationListener(new EntryAnimationListener(this));
            tab.startAnimation(set);
        } else {
            setTabsVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing unless useDrawingCache is set.
     */
    private void disableChildrenCache() {
        if (!useDrawingCache) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setDrawingCacheEnabled(false);
        }
        setChildrenDrawingCacheEnabled(false);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The scroll that centres the last child; e.g. a last child at left 640, 400 px wide, in an
     * 800 px view gives 640 + 200 - 400 = 440.
     */
    private int maxScrollX() {
        int count = getChildCount();
        if (count == 0) {
            // 没有孩子，什么都呆不了
            return 0;
        }

        View last = getChildAt(count - 1);
        int lastOffset = last.getMeasuredWidth() / 2;
        int parentOffset = (getRight() - getLeft()) / 2;
        return last.getLeft() + lastOffset - parentOffset;
    }

    /**
     * Clears children and per-adapter state and restores first-layout behaviour. The click
     * listener and adapter are kept. Child animations are cleared before the views are removed.
     */
    public void reset() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.clearAnimation();
            }
        }
        removeAllViews();
        tabs.clear();
        currentIndex = 0;
        tabs.clear();
        needsInitialLayout = true;
        pendingTabIndex = -1;
        pendingFromIndex = -1;
        settledIndex = -1;
        selectionListener = null;
        animating = false;
        layoutDone = false;
        state = STATE_NORMAL;
        if (scroller != null) {
          scroller.abortAnimation();
        }
        tabListener = null;
    }

    /**
     * Takes effect only at the next first layout, i.e. after setAdapter or reset and before
     * onLayout runs.
     */
    public void setPendingSelection(int select) {
        this.pendingSelection = select;
    }

    public void setTabClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setSelectionListener(TabSelectionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * adapter must be non-null. reset() nulls the selection listener, so setSelectionListener has
     * to be called after this. A zero count gets the placeholder tab instead.
     */
    public void setAdapter(TabAdapter adapter) {
        reset();
        removeCallbacks(resetRunnable);
        this.adapter = adapter;
        tabs.clear();
        tabListener = new TabSwitchListener(this);
        int cnt = adapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < cnt; i++) {
            createTabAt(i, inflater);
        }

        if (cnt == 0) {
            ensureEmptyTab();
        }
    }

    public void setEnterAnimationEnabled(boolean enable) {
        this.enterAnimationEnabled = enable;
    }

    /**
     * x and y are absolute distances from the last touch. In horizontal mode either one past the
     * slop starts a drag; in vertical mode x must pass it while y stays within it.
     */
    protected boolean shouldStartDrag(float x, float y) {
        final int slop = touchSlop;
        boolean ret = false;
        if (touchMode == TOUCH_MODE_HORIZONTAL) {
            if (x > slop || y > slop) {
                ret = true;
            }
        } else if (touchMode == TOUCH_MODE_VERTICAL) {
            if (x > slop && y <= slop) {
                ret = true;
            }
        }
        return ret;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setPageSpacing(int pageSpacing) {
        this.pageSpacing = pageSpacing;
    }

    public void ensureEmptyTab() {
        // Sets animating, which blocks touch until an onLayout clears it, unless layoutDone is
        // set. createEmptyTab returns null when children already exist.
        if (!animating || getChildCount() <= 0) {
            animating = true;
            if (adapter != null) {
                WindowTab t = createEmptyTab(LayoutInflater.from(getContext()));
                pendingScrollIndex = indexOfTab(t);
            }
        }
    }

    public void selectTab(int index) {
        // With no velocity the duration is (tabs crossed + 1) * 100 + 60 ms.
        smoothScrollToTab(index, 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Keeping targetScrollX in step means a drag started mid-scroll continues from where
            // the scroll is.
            targetScrollX = scroller.getCurrX();
            lastFrameTime = (float) System.nanoTime() / 1.0e9f;
            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            postInvalidate();
        } else {
            // Show the tabs once the scroll has finished
            if (pendingTabIndex != -1) {
                // A stale index beyond the current tabs skips the reveal but still clears the
                // pending state.
                if (pendingTabIndex >= 0 && pendingTabIndex < tabs.size()) {
                    WindowTab tabToSelect = tabs.get(pendingTabIndex);
                    if (tabToSelect.getVisibility() != View.VISIBLE) {
                        tabToSelect.show();
                    }

                    // Show all invisible tabs
                    for (WindowTab tab : tabs) {
                        if (tab != tabToSelect && tab.getVisibility() != View.VISIBLE) {
                            tab.show();
                        }
                    }
                }
                pendingTabIndex = -1;

                // The adapter hears of a settle only when settledIndex matches the index just
                // scrolled to.
                if (settledIndex != -1 && settledIndex == currentIndex && adapter != null) {
                    adapter.onTabSettled(settledIndex);
                }

                disableChildrenCache();
            } else if (state == STATE_FLING) {
                // Eases toward the drag target. Example: target 500, scroll 100, 16 ms frame gives
                // coeff 0.75, so the scroll moves to 400. Redraws stop once within 1 px.
                float currentTime = (float) System.nanoTime() / 1.0e9f;
                float dt = currentTime - lastFrameTime;
                float coeff = (float) Math.exp(dt / FLING_DECAY);
                float diffX = targetScrollX - getScrollX();

                scrollTo((int) (coeff * diffX) + getScrollX(), getScrollY());
                lastFrameTime = currentTime;

                if (diffX > 1.f || diffX < -1.f) {
                    postInvalidate();
                }
            }
        }
    }

    public void animateTabExpand() {
        // Pairs with animateTabShrink: the current tab returns from 0.9 to full scale in 100 ms
        // and its fade overlay is hidden.
        if (DEBUG) {
            DebugLog.trace();
        }
        if (tabs.size() > 0) {
            WindowTab tab = tabs.get(currentIndex);
            tab.findViewById(R.id.window_thumb_fade).setVisibility(View.GONE);

            AnimatorSet animatorSet = new AnimatorSet();
            // Scale the current tab up to full size
            ObjectAnimator sX = ObjectAnimator.ofFloat(tab, "scaleX",
                    0.9f, 1f);
            ObjectAnimator sY = ObjectAnimator.ofFloat(tab, "scaleY",
                    0.9f, 1f);
            animatorSet.setDuration(100);

            animatorSet.playTogether(sX, sY);
            animatorSet.start();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Edge glows are drawn after the children, on a rotated canvas so that each horizontal
        // EdgeEffect lies along a vertical edge. Each glow keeps redrawing while draw() reports
        // more to show.
        super.dispatchDraw(canvas);

        if (leftEdge != null) {
            final int scrollX = getScrollX();
            if (!leftEdge.isFinished()) {
                final int restoreCount = canvas.save();
                final int height = getHeight() - getPaddingTop() - getPaddingBottom();

                canvas.rotate(270);
                canvas.translate(-height + getPaddingTop(), Math.min(0, scrollX));
                leftEdge.setSize(height, getWidth());
                if (leftEdge.draw(canvas)) {
                    postInvalidate();
                }
                canvas.restoreToCount(restoreCount);
            }
            if (!rightEdge.isFinished()) {
                final int restoreCount = canvas.save();
                final int width = getWidth();
                final int height = getHeight() - getPaddingTop() - getPaddingBottom();

                canvas.rotate(90);
                canvas.translate(-getPaddingTop(), -(Math.max(maxScrollX(), scrollX) + width));
                rightEdge.setSize(height, width);
                if (rightEdge.draw(canvas)) {
                    postInvalidate();
                }
                canvas.restoreToCount(restoreCount);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        // While animating or empty, every event is reported as handled and children get none.
        // Otherwise handleTouchEvent runs before the children and the intercept check see the
        // event.
        if (!animating && getChildCount() > 0) {
            trackVelocity(ev);
            handleTouchEvent(ev);

            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean rc = super.drawChild(canvas, child, drawingTime);
        return rc;
    }

    public void animateTabShrink() {
        // Shows the current tab's fade overlay and scales it from full size to 0.9 in 100 ms, the
        // same scale onLayout gives the other tabs.
        if (DEBUG) {
            DebugLog.trace();
        }
        if (tabs.size() > 0) {
            WindowTab tab = tabs.get(currentIndex);
            tab.findViewById(R.id.window_thumb_fade).setVisibility(View.VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            // Scale the current tab down
            ObjectAnimator sX = ObjectAnimator.ofFloat(tab, "scaleX",
                    1f, 0.9f);
            ObjectAnimator sY = ObjectAnimator.ofFloat(tab, "scaleY",
                    1f, 0.9f);
            animatorSet.setDuration(100);

            animatorSet.playTogether(sX, sY);
            animatorSet.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        final int action = ev.getAction();

        // Once a drag is active, moves are intercepted without tracking again; dispatchTouchEvent
        // has already tracked them.
        if (action == MotionEvent.ACTION_MOVE && state != STATE_NORMAL) {
            return true;
        }

        trackVelocity(ev);

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            float x = ev.getX();
            float y = ev.getY();
            lastTouchX = x;
            lastTouchY = y;
            longPressPending = true;
            targetScrollX = getScrollX();
            // In normal dispatch, handleTouchEvent has already aborted the scroller for this down,
            // so this gives STATE_NORMAL and the down reaches the children.
            state = scroller.isFinished() ? STATE_NORMAL : STATE_FLING;
            break;
        case MotionEvent.ACTION_MOVE: {
            final float newX = ev.getX();
            // Distances are cut to whole pixels before the slop test.
            final float xDiff = (int) Math.abs(newX - lastTouchX);
            float newY = ev.getY();
            final float yDiff = (int) Math.abs(newY - lastTouchY);

            // From here state is STATE_FLING, so this returns true. The child then gets
            // ACTION_CANCEL and the rest of the gesture comes to this view.
            if (shouldStartDrag(xDiff, yDiff)) {
                state = STATE_FLING;
                lastTouchX = newX;
                targetScrollX = getScrollX();
                lastFrameTime = (float) System.nanoTime() / 1.0e9f;

                enableCacheForRange(currentIndex - 1, currentIndex + 1);

                // Only cancelled once per gesture, so a drag never turns into a long press.
                if (longPressPending) {
                    longPressPending = false;
                    cancelLongPress();
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            disableChildrenCache();

            state = STATE_NORMAL;
            longPressPending = false;
            releaseVelocityTracker();
            break;
        }

        // Returning false leaves the event with the children.
        if (state == STATE_NORMAL) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int horizontalCenter = (right - left) / 2;
        // Centres tabs in the height below verticalOffset; e.g. height 600 and offset 100 put the
        // centre at 250 + 100 = 350.
        final int verticalCenter = (bottom - top - verticalOffset)/ 2 + verticalOffset;

        // Layout all tabs
        int tabX = horizontalCenter;
        final int childCount = getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (child instanceof WindowTab) {
                    // Stop any running animation unless the tab is flagged to keep it.
                    if (!((WindowTab) child).attached) {
                        child.clearAnimation();
                    }
                }
                // Tabs form a row whose first tab is centred at scrollX 0; e.g. 800 px wide, 400
                // px tabs and 40 px spacing place them at 200..600, 640..1040, and so on.
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                int desiredX = tabX - childW / 2;
                int desiredY = verticalCenter - childH / 2;
                child.layout(desiredX, desiredY, desiredX + childW, desiredY + childH);
                tabX += childW + pageSpacing;
            }

            // Select pending tab
            if (needsInitialLayout) {
                // Example: pendingSelection 5 with three children selects tab 2.
                currentIndex = Math.max(0, Math.min(pendingSelection, getChildCount() - 1));
                needsInitialLayout = false;
                pendingSelection = 0;

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(-1, currentIndex);
                }

                for (int i = 0; i < tabs.size();++i) {
                    View c = tabs.get(i);
                    if (currentIndex != i) {
                        // Other tabs start at the 0.9 scale animateTabShrink uses, so only the
                        // selected tab is at full size.
                        c.setScaleX(0.9f);
                        c.setScaleY(0.9f);
                    } else {
                        c.findViewById(R.id.window_thumb_fade).setVisibility(View.GONE);
                    }
                }

                playEntryAnimation();
            }

            // Report the pending selection change
            if (pendingFromIndex != -1) {
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(pendingFromIndex, currentIndex);
                }
                pendingFromIndex = -1;
            }

            // Scroll to selected tab
            View child = getChildAt(currentIndex);
            int childLeft0 = child.getLeft();
            int childMeasuredW0 = child.getMeasuredWidth();
            // Every layout snaps the scroll so the current tab is centred, cancelling any partial
            // offset.
            scrollTo(childLeft0 + childMeasuredW0 / 2 - (right - left) / 2,
                    0);

            if (pendingScrollIndex != -1) {
                // Runs after the snap, so the smooth scroll starts from a centred position.
                smoothScrollToTab(pendingScrollIndex, 0);
                pendingScrollIndex = -1;
            }

            // Any flag set during this layout, including by playEntryAnimation, is cleared here
            // unless layoutDone is set.
            if (animating && !layoutDone) {
                animating = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true so the rest of an intercepted gesture keeps coming here; movement itself is
        // applied in handleTouchEvent.
        if (!animating && getChildCount() > 0) {
            trackVelocity(event);
        }
        return true;
    }
}
