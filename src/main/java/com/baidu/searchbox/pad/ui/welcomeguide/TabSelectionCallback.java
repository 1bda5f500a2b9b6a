package com.baidu.searchbox.pad.ui.welcomeguide;

/**
 * Told of the {@link TabSwitcher}'s selection: the current tab moving (from -1 on the first
 * layout), a tab being chosen by a tap, and a release that settles on the last tab again.
 */
public interface TabSelectionCallback {

    /**
     * from is -1 on the first layout, before any tab was current.
     */
    void onSelectionChanged(int from, int to);

    void onTabSelected(int index, WindowTab tab, TabSwitcher switcher);

    /**
     * Called when a release comes to rest on the last tab again.
     */
    void onLastTabReached();
}
