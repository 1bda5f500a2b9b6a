/*
 * Stand-in for the maker's menu widget library (com.baidu.android.ext.widget.menu): told which
 * item of a ContextPopupMenu was picked.
 */
package com.baidu.android.ext.widget.menu;

public interface OnContextMenuItemClickListener {
    void onContextMenuItemClick(MenuItem item);
}
