package com.baidu.searchbox.pad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewStub;

import com.baidu.searchbox.pad.ui.welcomeguide.TabAdapter;
import com.baidu.searchbox.pad.ui.welcomeguide.TabSelectionCallback;
import com.baidu.searchbox.pad.ui.welcomeguide.TabSwitcher;
import com.baidu.searchbox.pad.ui.welcomeguide.WindowTab;

/**
 * The welcome guide shown over the home panel on the first launch: its pages are the tabs of a
 * TabSwitcher, and tapping the last page, or pulling past it, closes the guide.
 */
public class ExtraPanel extends BaseController implements TabAdapter, TabSelectionCallback {
    /**
     * The guide's pages in order; tapping the last one closes the guide.
     */
    private static final int[] PAGES = {R.drawable.intro_page_1, R.drawable.intro_page_2, R.drawable.intro_page_3};

    /** The guide shows as soon as its stub is handed over. */
    @Override
    public void init(PadController controller, Activity activity, ViewStub stub) {
        super.init(controller, activity, stub);
        // Inflates the stub right away and runs the first-time hooks; handleArguments and
        // onNewIntent get null.
        show(null);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        TabSwitcher tabs = (TabSwitcher) view.findViewById(R.id.intro_tabs);
        tabs.setAdapter(this);
        tabs.setSelectionListener(this);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Bitmap getThumbnail(int index, WindowTab tab, TabSwitcher switcher) {
        // Decodes a new bitmap on every call; index must be in 0 .. getCount() - 1.
        return BitmapFactory.decodeResource(this.activity.getResources(), PAGES[index]);
    }

    @Override
    public void onTabSettled(int index) {
    }

    @Override
    public void onSelectionChanged(int from, int to) {
    }

    @Override
    public void onTabSelected(int index, WindowTab tab, TabSwitcher switcher) {
        // Tapping any page but the last moves forward one page. hide only sets the view GONE: the
        // panel and its view stay.
        if (index == PAGES.length - 1) {
            hide();
        } else {
            switcher.selectTab(index + 1);
        }
    }

    @Override
    public void onLastTabReached() {
        hide();
    }
}
