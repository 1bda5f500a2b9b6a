/*
 * Keeps the bar's animating flag set while the edge-snap slide runs and clears it at the end, so
 * home taps are ignored during the slide.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideAnimListener extends AnimatorListenerAdapter {

  final FloatNavBar navBar;

  SlideAnimListener(FloatNavBar navBar) {
    this.navBar = navBar;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    navBar.setAnimating(true);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    navBar.setAnimating(false);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    navBar.setAnimating(true);
  }
}
