/*
 * Tracks the slide that brings a raised bar back down before it opens. The bar stays marked as
 * animating while the slide runs, and the items expand once it ends.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowMenuAnimListener extends AnimatorListenerAdapter {

  final FloatNavBar navBar;

  ShowMenuAnimListener(FloatNavBar navBar) {
    this.navBar = navBar;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    navBar.setAnimating(true);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    navBar.setAnimating(false);
    navBar.expandItems();
  }

  @Override
  public void onAnimationStart(Animator animation) {
    navBar.setAnimating(true);
  }
}
