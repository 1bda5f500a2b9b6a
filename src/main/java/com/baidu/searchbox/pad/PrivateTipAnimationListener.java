package com.baidu.searchbox.pad;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Once the private-mode tip has appeared it stays 5 s, then plays its dismiss animation and is
 * hidden. A repeated show leaves one hide, 5 s after the latest.
 */
class PrivateTipAnimationListener implements Animation.AnimationListener, Runnable {
    final SugController controller;
    final View tipView;

    PrivateTipAnimationListener(SugController controller, View tipView) {
        this.controller = controller;
        this.tipView = tipView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removing first leaves a single pending hide: a second show within 5 s restarts the wait
        // instead of hiding early.
        tipView.removeCallbacks(this);
        tipView.postDelayed(this, 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void run() {
        // The animation is loaded from the activity, so a missing or finishing activity skips the
        // hide.
        if (controller.activity != null && !controller.activity.isFinishing()) {
            tipView.startAnimation(AnimationUtils.loadAnimation(controller.activity, R.anim.open_private_mode_dismiss));
            tipView.setVisibility(View.INVISIBLE);
        }
    }
}
