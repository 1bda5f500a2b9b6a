package com.baidu.searchbox.pad.browser.framework.tab;

/**
 * The owner of the browser's tabs, as a search box sees it: told when the box has redrawn from
 * its state, so the tab can follow.
 */
public interface TabController {

    /**
     * Called after the box has redrawn from its state, so the tab can bring its own state in line.
     */
    void onSearchBoxRefreshed();
}
