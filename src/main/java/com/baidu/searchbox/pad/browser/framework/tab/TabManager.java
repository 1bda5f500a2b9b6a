package com.baidu.searchbox.pad.browser.framework.tab;

import com.baidu.browser.framework.BdWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's tabs, one per open window, in the order they are shown, and which tab is
 * selected.
 */
public class TabManager {
    private final List<BdWindow> tabs = new ArrayList<BdWindow>();
    /**
     * Index into tabs. It is -1 exactly when there are no tabs: adding a tab to an empty list
     * selects it, and removal clamps the index.
     */
    private int selected = -1;

    /**
     * Adds the window's tab after its parent's tab (or last) with the window's startup type; the
     * new tab is selected unless it opens in the background.
     */
    public void addTab(BdWindow window, BdWindow parent, boolean background, int startupWindowsType) {
        if (window == null) {
            return;
        }
        // A null or unknown parent gives -1, so the tab goes last.
        int parentIndex = this.tabs.indexOf(parent);
        int index = parentIndex < 0 ? this.tabs.size() : parentIndex + 1;
        this.tabs.add(index, window);
        // A background tab is still selected when nothing was, so a tab is never left unselected.
        if (!background || this.selected < 0) {
            this.selected = index;
        } else if (index <= this.selected) {
            this.selected++;
        }
    }

    public int indexOf(BdWindow window) {
        return this.tabs.indexOf(window);
    }

    /** The new window's tab takes the old one's place. */
    public void replaceTab(BdWindow oldWindow, BdWindow newWindow) {
        int index = this.tabs.indexOf(oldWindow);
        if (index >= 0) {
            this.tabs.set(index, newWindow);
        }
    }

    /** Swaps two tabs; with focus the tab now at second is selected. Out of range, nothing moves. */
    public void swapTabs(int first, int second, boolean focus) {
        if (first < 0 || second < 0 || first >= this.tabs.size() || second >= this.tabs.size()) {
            return;
        }
        BdWindow window = this.tabs.get(first);
        this.tabs.set(first, this.tabs.get(second));
        this.tabs.set(second, window);
        if (focus) {
            this.selected = second;
        }
    }

    /**
     * Removes the tab at that index. If it was selected, the tab before it is selected when
     * selectPrevious is set, otherwise the one that takes its place. There is no tab strip to
     * animate in this build, so animate changes nothing.
     */
    public void removeTab(int index, boolean selectPrevious, boolean animate) {
        if (index < 0 || index >= this.tabs.size()) {
            return;
        }
        this.tabs.remove(index);
        // With A B C and C selected (2), removing A selects 1, which is still C. Removing the
        // selected tab without selectPrevious keeps the index, so the next tab takes its place.
        if (index < this.selected || (index == this.selected && selectPrevious)) {
            this.selected--;
        }
        // Removing the selected last tab leaves an index equal to the size, pulled back to the new
        // last tab. Removing the selected first tab with selectPrevious gives -1, pushed up to 0.
        // An empty list gives -1.
        this.selected = Math.min(Math.max(this.selected, this.tabs.isEmpty() ? -1 : 0), this.tabs.size() - 1);
    }

    public int getSelectedIndex() {
        return this.selected;
    }
}
