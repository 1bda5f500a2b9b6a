package com.baidu.browser.framework;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Places the wrapper's edge strips (TabButton) and watches the wrapper's touches: a swipe that
 * starts on the left strip and moves right shows the previous window, one that starts on the
 * right strip and moves left shows the next. The top and bottom strips switch nothing.
 */
class TouchDispatcher {
    /** The width of an edge strip, in dp. */
    static final int EDGE_DP = 12;

    /**
     * Indexed by id: buttonAt reads slots 3, 0, 2 and 1, so the array needs at least four entries.
     */
    private TabButton[] tabButtons;
    private WindowHost windowHost;
    private TabButton downButton;
    private float downX;

    void setTabButtons(TabButton[] tabButtons) {
        this.tabButtons = tabButtons;
    }

    void setWindowHost(WindowHost windowHost) {
        this.windowHost = windowHost;
    }

    /** Lays the strips along the edges of the wrapper's l, t, r, b bounds. */
    void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.tabButtons == null) {
            return;
        }
        // Sizes only: the strips are placed in the wrapper's own coordinates, so l and t drop out.
        final int w = r - l;
        final int h = b - t;
        for (TabButton button : this.tabButtons) {
            // The cast truncates. Example: density 1.33 gives 15.96 px, cut to 15; density 2.0
            // gives 24.
            final int edge = (int) (EDGE_DP * button.getResources().getDisplayMetrics().density);
            switch (button.id) {
            case 0:
                button.layout(0, 0, edge, h);
                break;
            case 1:
                button.layout(w - edge, 0, w, h);
                break;
            case 2:
                button.layout(0, 0, w, edge);
                break;
            default:
                button.layout(0, h - edge, w, h);
                break;
            }
        }
    }

    /** True when the touch completed a window switch, so the wrapper's children do not get it. */
    boolean dispatch(BdWindowWrapper wrapper, MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Only the strip under the down point counts, so a swipe that starts elsewhere never
            // switches windows.
            this.downButton = buttonAt((int) ev.getX(), (int) ev.getY());
            this.downX = ev.getX();
            return false;
        case MotionEvent.ACTION_UP:
            TabButton button = this.downButton;
            // Cleared before any return, so a strip from this gesture cannot carry over to the
            // next.
            this.downButton = null;
            if (button == null || this.windowHost == null) {
                return false;
            }
            // Only the horizontal distance counts; vertical movement is ignored.
            final float dx = ev.getX() - this.downX;
            final int slop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
            // Strictly more than the touch slop: a move of exactly slop pixels switches nothing.
            if (button.id == 0 && dx > slop) {
                // False when there is no window before the current one, so the children still get
                // the up event.
                return this.windowHost.switchWindow(-1);
            }
            if (button.id == 1 && -dx > slop) {
                return this.windowHost.switchWindow(1);
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
            // A cancel drops the gesture, so a later up without a down does nothing.
            this.downButton = null;
            return false;
        default:
            return false;
        }
    }

    /** The topmost strip under the point (3, 0, 2, 1 from the top down), or null. */
    private TabButton buttonAt(int x, int y) {
        if (this.tabButtons == null) {
            return null;
        }
        // The strips overlap at the corners and the first match in this order wins: bottom takes
        // both bottom corners, left takes top-left, top takes top-right.
        for (int id : new int[] {3, 0, 2, 1}) {
            TabButton button = this.tabButtons[id];
            // Right and bottom bounds are exclusive, as in a view's hit area.
            if (button != null && x >= button.getLeft() && x < button.getRight()
                    && y >= button.getTop() && y < button.getBottom()) {
                return button;
            }
        }
        return null;
    }
}
