package com.baidu.searchbox.pad.ui;

/** Told of each touch that the views inside a SugRelativeLayout leave unhandled. */
public interface TouchOutsideListener {
    void onTouchOutside();
}
