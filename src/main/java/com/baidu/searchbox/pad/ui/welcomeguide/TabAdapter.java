package com.baidu.searchbox.pad.ui.welcomeguide;

import android.graphics.Bitmap;

/**
 * Supplies the tabs of a {@link TabSwitcher}: how many, and each one's thumbnail.
 */
public interface TabAdapter {

    /**
     * The number of tabs; the index passed to the other methods is below this.
     */
    int getCount();

    /** The thumbnail of the tab at index, or null to leave the tab blank. */
    Bitmap getThumbnail(int index, WindowTab tab, TabSwitcher switcher);

    /** Told when scrolling has come to rest on the tab at index. */
    void onTabSettled(int index);
}
