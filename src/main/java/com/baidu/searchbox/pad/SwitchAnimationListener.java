/*
 * Swaps visibility around a view transition. At start, the shared transition view is shown and the
 * outgoing view hidden. On end or cancel, the content view is shown and the transition view hidden
 * again, so a cancelled animation leaves the same final state as a finished one.
 */
package com.baidu.searchbox.pad;

import android.animation.Animator;
import android.view.View;

class SwitchAnimationListener implements Animator.AnimatorListener {

    final HomeController controller;
    final View view;
    final View contentView;

    SwitchAnimationListener(HomeController controller, View view, View contentView) {
        this.controller = controller;
        this.view = view;
        this.contentView = contentView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        contentView.setVisibility(View.VISIBLE);
        controller.transitionView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        contentView.setVisibility(View.VISIBLE);
        controller.transitionView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        controller.transitionView.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

}
