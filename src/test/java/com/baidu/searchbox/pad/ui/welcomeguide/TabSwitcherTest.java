/*
 * Checks TabSwitcher's thumbnails, its selection by tap and by scroll, and its empty state, plus
 * WelcomeGuideView consuming touches. newSwitcher wires an adapter that returns fixed 40 by 30
 * thumbnails and a listener that appends each event to calls. It then lays the switcher out at 800
 * by 600 so tab positions are real. run advances looper time and scrolling together.
 */
package com.baidu.searchbox.pad.ui.welcomeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.SearchBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabSwitcherTest {
    private final List<String> calls = new ArrayList<String>();

    private TabSwitcher newSwitcher(final int count) {
        TabSwitcher switcher = new TabSwitcher(SearchBox.getAppContext());
        switcher.setAdapter(new TabAdapter() {
            public int getCount() { return count; }
            public Bitmap getThumbnail(int index, WindowTab tab, TabSwitcher s) {
                return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            }
            public void onTabSettled(int index) { calls.add("settled" + index); }
        });
        switcher.setSelectionListener(new TabSelectionCallback() {
            public void onSelectionChanged(int from, int to) { calls.add(from + ">" + to); }
            public void onTabSelected(int index, WindowTab tab, TabSwitcher s) { calls.add("tap" + index); }
            public void onLastTabReached() { calls.add("last"); }
        });
        switcher.setPageSpacing(20);
        layout(switcher);
        return switcher;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 600);
    }

    private static void run(TabSwitcher s) {
        // 100 steps of 20ms, two seconds of looper time, each followed by computeScroll to move
        // the scroll one step.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            s.computeScroll();
        }
    }

    @Test
    public void showsTabsAndSelectsOnTapAndScroll() {
        TabSwitcher s = newSwitcher(3);
        assertEquals(3, s.tabs.size());
        // Setting up reports the first selection, from -1 to 0.
        assertEquals("[-1>0]", calls.toString());
        run(s);
        assertEquals(View.VISIBLE, s.tabs.get(2).getVisibility());
        // A tap on tab 1 reports only tap1 and leaves the index unchanged; selectTab(2) then
        // reports 0>2 and scrolls.
        s.tabs.get(1).performClick();
        s.selectTab(2);
        run(s);
        assertEquals(2, s.getCurrentIndex());
        View last = s.tabs.get(2);
        // The last tab ends centred in the view.
        assertEquals(last.getLeft() + last.getWidth() / 2 - 400, s.getScrollX());
        assertEquals("[-1>0, tap1, 0>2]", calls.toString());
    }

    @Test
    public void emptyAdapterGetsPlaceholderAndGuideEatsTouches() {
        TabSwitcher s = newSwitcher(0);
        // With no tabs, the switcher holds a single placeholder child and an empty tabs list.
        assertEquals(1, s.getChildCount());
        assertTrue(s.tabs.isEmpty());
        long now = SystemClock.uptimeMillis();
        WelcomeGuideView guide = new WelcomeGuideView(SearchBox.getAppContext());
        // A down on a fresh guide view is consumed, and the empty switcher is not animating.
        assertTrue(guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertFalse(s.animating);
    }
}
