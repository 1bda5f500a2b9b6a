/*
 * Checks the floating navigation bar inside an 800 by 1000 frame. setUp inflates the bar, lays the
 * frame out, anchors and positions the bar, and installs a listener that logs each callback's
 * name. Tests then click buttons, send raw touch events to the home view and run the main looper
 * forward, so that animations and posted work finish before state is read. The drag and clamping
 * tests read back the bar's left and top and the "scaleX" value it saves in the default
 * preferences.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatNavBarTest {
    /**
     * Ordered log of listener callbacks; tests compare its toString with the expected sequence.
     */
    private final List<String> actions = new ArrayList<String>();
    private FrameLayout anchor;
    private FloatNavBar bar;

    @Before
    public void setUp() {
        anchor = new FrameLayout(SearchBox.getAppContext());
        bar = (FloatNavBar) LayoutInflater.from(SearchBox.getAppContext())
                .inflate(R.layout.float_nav_bar, anchor, false);
        anchor.addView(bar);
        // Measuring and laying out the frame before setAnchor and applyPosition gives the anchor
        // its 800 by 1000 size, which the drag test relies on when it expects the bar to start at
        // 800 minus its width.
        anchor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        anchor.layout(0, 0, 800, 1000);
        bar.setAnchor(anchor);
        bar.applyPosition();
        bar.setNavListener(new NavBarListener() {
            public void onBack() { actions.add("back"); }
            public void onForward() { actions.add("forward"); }
            public void onHomeAction() { actions.add("home"); }
            public void onRefresh() { actions.add("refresh"); }
            public void onStop() { actions.add("stop"); }
        });
    }

    /**
     * Builds a single-pointer event at (x, y) with both down time and event time set to now, sends
     * it straight to homeView, and recycles it once dispatch returns.
     */
    private void touchHome(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        bar.homeView.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Moves the main looper's clock on by two seconds so that delayed and animated work the bar
     * scheduled has run before the asserts.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void buttonsReachListenerAndRefreshWorksBeforeStateIsSet() {
        assertEquals(3, bar.navItems.size());
        bar.findViewById(R.id.back).performClick();
        bar.findViewById(R.id.forward).performClick();
        // No setRefreshState yet: the button shows refresh.
        bar.findViewById(R.id.refresh).performClick();
        // After setRefreshState(true, true) the same button reports onStop instead of onRefresh,
        // which gives the fourth logged entry "stop".
        bar.setRefreshState(true, true);
        bar.findViewById(R.id.refresh).performClick();
        assertEquals("[back, forward, refresh, stop]", actions.toString());
    }

    @Test
    public void homeTapFoldsAndUnfolds() {
        // A down and an up at the same point with no move count as a tap; the bar starts open, so
        // the first tap folds it (back hidden) and the second unfolds it with back's alpha back at
        // 1.
        touchHome(MotionEvent.ACTION_DOWN, 10, 10);
        touchHome(MotionEvent.ACTION_UP, 10, 10);
        settle();
        assertFalse(bar.menuOpen);
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.back).getVisibility());
        touchHome(MotionEvent.ACTION_DOWN, 10, 10);
        touchHome(MotionEvent.ACTION_UP, 10, 10);
        settle();
        assertTrue(bar.menuOpen);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.back).getVisibility());
        assertEquals(1.0f, bar.findViewById(R.id.back).getAlpha(), 0.01f);
    }

    @Test
    public void dragSnapsToNearEdgeAndSavesIt() {
        int startLeft = bar.getLeft();
        assertEquals(800 - bar.getWidth(), startLeft);
        // The drag runs from x 700 to x 200 and ends near the left edge, so on release the bar
        // snaps to left 0, "scaleX" is saved as 0.0, and the menu stays open because a drag is not
        // a tap.
        touchHome(MotionEvent.ACTION_DOWN, 700, 500);
        touchHome(MotionEvent.ACTION_MOVE, 300, 400);
        touchHome(MotionEvent.ACTION_MOVE, 200, 400);
        touchHome(MotionEvent.ACTION_UP, 200, 400);
        settle();
        assertEquals(0, bar.getLeft());
        assertEquals(0.0f, PreferenceManager.getDefaultSharedPreferences(SearchBox.getAppContext())
                .getFloat("scaleX", -1f), 0.0f);
        assertTrue(bar.menuOpen);
    }

    @Test
    public void closedBarAboveTopKeepsHomeInside() {
        // A y scale of -5 puts the bar far above the anchor; after applyPosition the expected top
        // places the bar's bottom exactly one home-view height below the anchor's top.
        bar.setScale(0.0f, -5.0f);
        bar.applyPosition();
        // Only the home view stays inside the anchor.
        assertEquals(-(bar.getHeight() - bar.homeView.getHeight()), bar.getTop());
    }
}
