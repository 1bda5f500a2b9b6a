package com.baidu.searchbox.pad.ui.welcomeguide;

import android.view.animation.Animation;

/**
 * Keeps the tab's show animation running through the switcher's layouts until it ends.
 */
class TabShowAnimationListener implements Animation.AnimationListener {

    final WindowTab tab;

    TabShowAnimationListener(WindowTab tab) {
        this.tab = tab;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Stays true for the whole animation, so the switcher's layouts keep it running.
        tab.attached = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared at the end, so later layouts treat the tab normally.
        tab.attached = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
