package com.baidu.searchbox.pad.ui;

import android.view.View;

import com.baidu.android.ext.widget.menu.MenuItem;

/**
 * Hands a click on a menu cell to the item's own click listener.
 */
class MenuItemClickListener implements View.OnClickListener {

    final HomeMenuView menuView;

    final MenuItem item;

    MenuItemClickListener(HomeMenuView menuView, MenuItem item) {
        this.menuView = menuView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An item with no click listener ignores the click. The listener receives the MenuItem,
        // not the view.
        if (item.getOnItemClickListener() != null) {
            item.getOnItemClickListener().onClick(item);
        }
    }
}
