/*
 * Checks TabCursorBar selection from taps, from a page-change listener and from direct calls,
 * along with its cursor height and its refusal of tabs without an indicator. Each test builds a
 * two-tab bar through newBar. Its listener appends "index title" to the selected list, so the
 * tests read the order of reported selections from that list's string form. JUnit creates a new
 * instance per test, so the list starts empty in each.
 */
package com.baidu.searchbox.pad.surport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabCursorBarTest {
    private final Context context = SearchBox.getAppContext();
    private final List<String> selected = new ArrayList<>();

    /**
     * Gives the bar a black cursor drawable and a 4dp cursor height through attributes, adds News
     * at index 0 and Videos at index 1, and attaches the listener only after both tabs exist.
     */
    private TabCursorBar newBar() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabCursorDrawable, "@android:color/black")
                .addAttribute(R.attr.tabCursorHeight, "4dp")
                .build();
        TabCursorBar bar = new TabCursorBar(context, attrs);
        bar.addTab(bar.newTab("News").setIndicator(new TextView(context)));
        bar.addTab(bar.newTab("Videos").setIndicator(new TextView(context)));
        bar.setOnTabSelectedListener((index, title) -> selected.add(index + " " + title));
        return bar;
    }

    /** A tap selects its tab; a pager settling on a page selects that page's tab. */
    @Test
    public void tapsAndPagerSelectTabs() {
        TabCursorBar bar = newBar();
        // Child 0 of the bar holds the tab indicators in order, so child 1 of that row is the
        // Videos tab.
        ViewGroup row = (ViewGroup) bar.getChildAt(0);
        row.getChildAt(1).performClick();
        assertEquals(1, bar.getSelectedIndex());

        // The supplier hands the listener this bar; the overridden hooks stay empty, so only the
        // listener's own tab updates are observed.
        TabPageChangeListener pages = new TabPageChangeListener(() -> bar) {
            @Override
            public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onSelected(int position) {
            }

            @Override
            public void onStateChanged(int state) {
            }
        };
        pages.onPageScrolled(0, 0.5f, 100);
        pages.onPageSelected(0);
        // While state 2 is reported, the page selected above is held back and index 1 stays
        // selected; state 0 then applies page 0.
        pages.onPageScrollStateChanged(2);
        assertEquals(1, bar.getSelectedIndex());
        pages.onPageScrollStateChanged(0);
        assertEquals(0, bar.getSelectedIndex());
        assertEquals("[1 Videos, 0 News]", selected.toString());

        // 4dp converted with the device density; child 1 of the bar is the cursor strip sized from
        // the tabCursorHeight attribute.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        assertEquals(height, bar.getChildAt(1).getLayoutParams().height);
    }

    /** Reselecting, an unknown index or a pager settling before any page is selected do nothing;
     * a tab without an indicator is refused. */
    @Test
    public void ignoredSelectionsAndTabsWithoutIndicator() {
        TabCursorBar bar = newBar();
        new TabPageChangeListener(() -> bar) {
            @Override
            public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onSelected(int position) {
            }

            @Override
            public void onStateChanged(int state) {
            }
        }.onPageScrollStateChanged(0);
        // Index 5 is past the two tabs and is ignored. The first selectTab(0) reports, which shows
        // tab 0 was not selected yet, and the repeat reports nothing.
        bar.selectTab(5);
        bar.selectTab(0);
        bar.selectTab(0);
        assertEquals("[0 News]", selected.toString());
        try {
            // A tab built without setIndicator throws IllegalArgumentException carrying a message
            // and is not added, so the count stays at 2.
            bar.addTab(bar.newTab("Empty"));
            fail();
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
        assertEquals(2, bar.getTabCount());
    }
}
