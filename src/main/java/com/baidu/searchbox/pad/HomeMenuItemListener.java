/*
 * Forwards each click on a home menu item to the home controller, which decides what that item
 * does.
 */
package com.baidu.searchbox.pad;

import com.baidu.android.ext.widget.menu.MenuItem;

class HomeMenuItemListener implements MenuItem.OnItemClickListener {

    final HomeController controller;

    HomeMenuItemListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MenuItem item) {
        controller.onMenuItemClick(item);
    }
}
