/*
 * Called by TabCursorBar once selection moves, with the new index and title.
 */
package com.baidu.searchbox.pad.surport.view;

public interface OnTabSelectedListener {

    public void onTabSelected(int selectedIndex, String selectedTabTitle);
}
