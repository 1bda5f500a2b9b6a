/*
 * Stand-in for the maker's menu widget library (com.baidu.android.ext.widget.menu): a view that
 * shows a menu's items.
 */
package com.baidu.android.ext.widget.menu;

public interface MenuView {

    /** Redraws the items after they changed. */
    void update();
}
