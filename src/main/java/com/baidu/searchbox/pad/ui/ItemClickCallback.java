package com.baidu.searchbox.pad.ui;

/**
 * Told which item of a home board was clicked, by the item's URL.
 */
public interface ItemClickCallback {

    /**
     * url is the clicked item's own URL, e.g. a hot word's link.
     */
    void onItemClick(String url);
}
