package com.baidu.searchbox.pad.ui.welcomeguide;

/**
 * Told when a {@link WindowTab} is clicked.
 */
public interface TabActionListener {

    /**
     * Called with the tab that was clicked.
     */
    void onTabClicked(WindowTab tab);
}
