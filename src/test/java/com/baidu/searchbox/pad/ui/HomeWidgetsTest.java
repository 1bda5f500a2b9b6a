package com.baidu.searchbox.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.menu.MenuItem;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    private final List<String> calls = new ArrayList<String>();

    private HomeListView newList() {
        HomeListView list = new HomeListView(SearchBox.getAppContext());
        LinearLayout header = new LinearLayout(SearchBox.getAppContext());
        FrameLayout container = new FrameLayout(SearchBox.getAppContext());
        container.setId(R.id.home_header_container);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, 100));
        View board = new View(SearchBox.getAppContext());
        board.setId(R.id.view_topboard);
        container.addView(board, new FrameLayout.LayoutParams(-1, 50));
        header.addView(container);
        list.addHeader(header);
        list.setTopBoardView(new TopBoardView() {
            public void onTouchFinished() { calls.add("board"); }
        });
        list.setListener(new HomeListListener() {
            public void onHeaderHeightChanged(View v, int height) { calls.add("header" + height); }
            public void onLoadMore() { calls.add("more"); }
            public void onFirstDraw() { calls.add("draw"); }
            public void onListScroll() { }
        });
        list.setAdapter(new ArrayAdapter<String>(SearchBox.getAppContext(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        return list;
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 200, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void footerClickLoadsMore() {
        HomeListView list = newList();
        list.footerView.performClick();
        assertEquals("[more]", calls.toString());
        TextView text = (TextView) list.footerView.findViewById(R.id.pull_to_refresh_text);
        assertEquals(SearchBox.getAppContext().getString(R.string.home_listview_loading), text.getText().toString());
        list.showLoadError();
        assertEquals(SearchBox.getAppContext().getString(R.string.home_listview_load_server_error), text.getText().toString());
    }

    @Test
    public void pulledHeaderGrowsThenCollapsesBack() {
        HomeListView list = newList();
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, 340);
        touch(list, MotionEvent.ACTION_MOVE, 380);
        assertTrue(list.headerContainer.getLayoutParams().height > 100);
        touch(list, MotionEvent.ACTION_UP, 380);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(100, list.headerContainer.getLayoutParams().height);
        assertTrue(calls.contains("board"));
        assertEquals("header100", calls.get(calls.size() - 1));
    }

    @Test
    public void menuRowsAndClicks() {
        HomeMenuView menu = new HomeMenuView(SearchBox.getAppContext());
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (int i = 0; i < 5; i++) {
            final MenuItem item = new MenuItem(i, "item" + i, null);
            item.setOnItemClickListener(new MenuItem.OnItemClickListener() {
                public void onClick(MenuItem clicked) { calls.add("click" + clicked.getItemId()); }
            });
            items.add(item);
        }
        items.get(1).setEnabled(false);
        menu.setItems(items);
        // 5 items at 4 per line: two rows with one separator between.
        assertEquals(3, menu.getChildCount());
        LinearLayout second = (LinearLayout) menu.getChildAt(2);
        assertEquals("item4", ((TextView) second.getChildAt(0)).getText().toString());
        second.getChildAt(0).performClick();
        assertFalse(((LinearLayout) menu.getChildAt(0)).getChildAt(1).isEnabled());
        assertEquals("[click4]", calls.toString());
        assertTrue(new HomeMenuButtonView(SearchBox.getAppContext()).getDrawable() != null);
    }

    @Test
    public void sugLayoutReportsUnhandledTouches() {
        SugRelativeLayout layout = new SugRelativeLayout(SearchBox.getAppContext(), null);
        layout.setTouchOutsideListener(new TouchOutsideListener() {
            public void onTouchOutside() { calls.add("outside"); }
        });
        View button = new View(SearchBox.getAppContext());
        button.setClickable(true);
        layout.addView(button, new android.widget.RelativeLayout.LayoutParams(100, 100));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals("[]", calls.toString());
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        assertEquals("[outside]", calls.toString());
    }
}
