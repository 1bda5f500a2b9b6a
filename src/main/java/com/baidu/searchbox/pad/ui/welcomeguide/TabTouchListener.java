package com.baidu.searchbox.pad.ui.welcomeguide;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the placeholder tab are swallowed while the switcher animates, so its click listener
 * only fires once the switcher has settled.
 */
class TabTouchListener implements View.OnTouchListener {

    final TabSwitcher switcher;

    TabTouchListener(TabSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so no click reaches the tab while animating. False
        // lets it through.
        return switcher.animating;
    }
}
