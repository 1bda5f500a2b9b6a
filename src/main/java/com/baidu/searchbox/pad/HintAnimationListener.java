/*
 * When the hint's show animation ends, schedules a HintDismissRunnable that hides the hint five
 * seconds later.
 */
package com.baidu.searchbox.pad;

import android.view.View;
import android.view.animation.Animation;

class HintAnimationListener implements Animation.AnimationListener {
    final View hintView;
    final SearchBoxPanel panel;

    HintAnimationListener(SearchBoxPanel searchBoxPanel, View view) {
        this.panel = searchBoxPanel;
        this.hintView = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Removing the pending runnable first means a repeated animation restarts the 5000 ms
        // countdown instead of stacking two dismissals.
        this.panel.container.view.removeCallbacks(this.panel.hintDismissRunnable);
        this.panel.hintDismissRunnable = new HintDismissRunnable(this);
        this.panel.container.view.postDelayed(this.panel.hintDismissRunnable, 5000);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
