package com.baidu.searchbox.pad.ui;

/**
 * Told when a touch reaches {@link SugRelativeLayout} that none of its children handled.
 */
public interface TouchOutsideListener {

    /**
     * Called only for touches that no child of the layout consumed.
     */
    void onTouchOutside();
}
