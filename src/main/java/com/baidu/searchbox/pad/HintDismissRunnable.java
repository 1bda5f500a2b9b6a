/*
 * Plays the dismiss animation on the hint view and hides it, unless the panel's activity is null
 * or finishing.
 */
package com.baidu.searchbox.pad;

import android.view.View;
import android.view.animation.AnimationUtils;

class HintDismissRunnable implements Runnable {
    final HintAnimationListener hintListener;

    HintDismissRunnable(HintAnimationListener hintAnimationListener) {
        this.hintListener = hintAnimationListener;
    }

    public void run() {
        if (this.hintListener.panel.activity != null && !this.hintListener.panel.activity.isFinishing()) {
            this.hintListener.hintView.startAnimation(AnimationUtils.loadAnimation(this.hintListener.panel.activity, R.anim.open_private_mode_dismiss));
            // INVISIBLE keeps the hint's layout space, so surrounding views do not shift.
            this.hintListener.hintView.setVisibility(View.INVISIBLE);
        }
    }
}
