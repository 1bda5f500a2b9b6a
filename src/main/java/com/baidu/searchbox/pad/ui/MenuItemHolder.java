package com.baidu.searchbox.pad.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * One cell of {@link HomeMenuView}: the item's view and its layout params in the row.
 */
class MenuItemHolder {

    final HomeMenuView menuView;

    /**
     * Layout params that place this cell in its menu row.
     */
    LinearLayout.LayoutParams params;

    View view;

    MenuItemHolder(HomeMenuView menuView) {
        this.menuView = menuView;
    }
}
