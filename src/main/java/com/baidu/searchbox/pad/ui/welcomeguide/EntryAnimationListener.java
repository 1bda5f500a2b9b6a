package com.baidu.searchbox.pad.ui.welcomeguide;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the current tab has zoomed in, shows the other tabs, fades in its neighbours and lets
 * touches through again.
 */
class EntryAnimationListener implements Animation.AnimationListener {

    final TabSwitcher switcher;

    EntryAnimationListener(TabSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // While this is true, TabTouchListener swallows touches on the placeholder tab.
        switcher.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switcher.setTabsVisibility(View.VISIBLE);
        switcher.fadeNeighbors(true);
        // Cleared last, once the tabs are visible and the neighbours are fading in, so touches
        // resume only on the finished layout.
        switcher.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
