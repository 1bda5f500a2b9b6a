/*
 * Hosts the overlay controls of a browser window in one FrameLayout: four tab buttons, then a
 * hidden back button and a floating nav bar added on top. Every touch goes to the shared
 * TouchDispatcher before normal FrameLayout dispatch. The same dispatcher also receives the tab
 * buttons, the window host and each layout pass. Nav bar callbacks arrive here as the
 * NavBarListener and are passed on to the listener from setListener, if one is set. Leaving the
 * window closes the host's current window and cancels a pending layoutRunnable.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.browser.framework.floatbar.FloatNavBar;
import com.baidu.searchbox.pad.browser.framework.floatbar.NavBarListener;
import com.baidu.searchbox.pad.debug.DebugLog;

/**
 * A wrapper of the BdWindow for additional UI handle
 */
public class BdWindowWrapper extends FrameLayout implements NavBarListener {

    /**
     * Created GONE. onLayout places it at the bottom-right only while it is VISIBLE.
     */
    ImageButton backButton;

    FloatNavBar navBar;

    /**
     * Set through setWindowManager. Until then, detachWindow does nothing.
     */
    WindowHost windowManager;

    /**
     * One shared instance, so removeCallbacks in stopUpdates can cancel exactly what postLayout
     * posted.
     */
    private Runnable layoutRunnable = new LayoutRunnable(this);

    /**
     * Pixel inset between the back button and the bottom and right edges, read once from
     * resources.
     */
    private int buttonPadding;

    /**
     * Shared with every TabButton, so the buttons and this view report to one dispatcher.
     */
    TouchDispatcher touchDispatcher;

    private TabButton[] tabButtons;

    /**
     * Target of the forwarded nav bar callbacks. Each forwarding method skips it while it is null.
     */
    NavBarListener listener;

    public BdWindowWrapper(Context context) {
        this(context, null);
    }

    public BdWindowWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor comes here, which creates touchDispatcher and the tab buttons that
     * dispatchTouchEvent, setWindowManager and onLayout all use.
     */
    public BdWindowWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchDispatcher = new TouchDispatcher();
        buttonPadding = getResources().getDimensionPixelSize(
                R.dimen.nav_button_padding);

        initTabButtons();
        initNavViews();
    }

    /**
     * Creates backButton and navBar and adds them above the tab buttons. Until this runs, both stay
     * null, and the null checks in setBrowseMode, setNavBarState, updateNavBar and onLayout skip
     * them.
     */
    final void initNavViews() {
        backButton = new ImageButton(getContext());
        backButton.setImageResource(R.drawable.ic_back_holo_dark);
        backButton.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(new BackClickListener(this));

        navBar = (FloatNavBar)inflate(getContext(), R.layout.float_nav_bar,
                null);
        navBar.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        navBar.setAnchor(this);
        navBar.setNavListener(this);
        addView(backButton);
        addView(navBar);
    }

    /**
     * Closes the host's current window only when a host is set and has one.
     */
    final void detachWindow() {
        if (SearchBox.DEBUG) {
            DebugLog.trace();
        }
        if (windowManager != null && windowManager.getCurrentWindow() != null) {
            windowManager.getCurrentWindow().close();
        }
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Any mode other than 1 or 2 throws before the nav bar is touched, so a bad value leaves both
     * background and nav bar unchanged.
     */
    public void setBrowseMode(final int mode) {
        if (mode == 1) { // BROWSE_MODE_NORMAL
            this.setBackgroundResource(R.drawable.white_drawable);
        } else if (mode == 2) { // BROWSE_MODE_NIGHT
            this.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(R.drawable.searchbox_webview_night_bg));
        } else {
            throw new IllegalArgumentException("Wrong browse mode");
        }
        if (navBar != null) {
            navBar.setMode(mode);
        }
    }

    public void setWindowManager(WindowHost windowManager) {
        this.windowManager = windowManager;
        // The dispatcher needs the same host to route touches, so both are updated together.
        touchDispatcher.setWindowHost(windowManager);
    }

    public void setListener(NavBarListener listener) {
        this.listener = listener;
    }

    public void setNavBarState(boolean canGoBack, boolean canGoForward) {
        if (navBar != null) {
            navBar.setBackForwardEnabled(canGoBack, canGoForward);
        }
    }

    /**
     * Null-safe, and only VISIBLE counts, so INVISIBLE and GONE both return false.
     */
    protected boolean isViewVisible(final View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onHomeAction() {
        if (listener != null) {
            listener.onHomeAction();
        }
    }

    public void updateNavBar(final boolean back, final boolean forward) {
        if (navBar != null) {
            navBar.setRefreshState(back, forward);
        }
    }

    @Override
    public void onForward() {
        if (listener != null) {
            listener.onForward();
        }
    }

    @Override
    public void onBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the dispatcher consumes the event, super is skipped, so no child sees it.
        return touchDispatcher.dispatch(this, ev) || super
                .dispatchTouchEvent(ev);
    }

    @Override
    public void onStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Slots are added in the order 1, 2, 0, 3, and that order sets drawing order: slot 3 is drawn
     * topmost, slot 1 lowest. The dispatcher gets the array only after all four slots are filled.
     */
    public void initTabButtons() {
        tabButtons = new TabButton[4];
        tabButtons[1] = new TabButton(1, touchDispatcher);
        addView(tabButtons[1]);
        tabButtons[2] = new TabButton(2, touchDispatcher);
        addView(tabButtons[2]);
        tabButtons[0] = new TabButton(0, touchDispatcher);
        addView(tabButtons[0]);
        tabButtons[3] = new TabButton(3, touchDispatcher);
        addView(tabButtons[3]);

        touchDispatcher.setTabButtons(tabButtons);
    }

    public void scheduleLayout() {
        // Each call posts a new runnable one second later, so repeated calls are not coalesced.
        postDelayed(new ScheduleLayoutRunnable(this), 1000);
    }

    public void postLayout() {
        post(layoutRunnable);
    }

    public void stopUpdates() {
        if (SearchBox.DEBUG) {
            DebugLog.trace();
        }
        detachWindow();
        // Called on detach, so a postLayout request never runs against a detached view.
        removeCallbacks(layoutRunnable);
    }

    public FrameLayout.LayoutParams createDefaultLayoutParams() {
        return generateDefaultLayoutParams();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (SearchBox.DEBUG) {
            DebugLog.trace();
        }
        super.onDetachedFromWindow();
        stopUpdates();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout places all children first. The back button's position is then overridden
        // below.
        super.onLayout(changed, l, t, r, b);

        if (SearchBox.DEBUG) {
            DebugLog.trace();
        }
        touchDispatcher.onLayout(changed, l, t, r, b);

        // Coordinates are local to this view: with t=0, b=600 and bottom padding 0, maxBottom is
        // 600.
        final int maxBottom = b - t - getPaddingBottom();
        final int maxRight = r - l - getPaddingRight();

        if (navBar != null) {
            if (isViewVisible(navBar)) {
                navBar.applyPosition();
            }
            if (isViewVisible(backButton)) {
                final int width = backButton.getMeasuredWidth();
                final int height = backButton.getMeasuredHeight();
                // Example: maxRight 800, maxBottom 600, buttonPadding 16 and a 48x48 button give
                // left 736, top 536, right 784, bottom 584.
                backButton.layout(maxRight - buttonPadding - width, maxBottom
                        - buttonPadding - height, maxRight - buttonPadding,
                        maxBottom - buttonPadding);
            }
        }
    }

}
