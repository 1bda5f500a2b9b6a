/*
 * Hides one item's view as INVISIBLE once its collapse animation ends, so the shrunken item, left
 * at 75% alpha, stops being drawn.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollapseItemListener extends AnimatorListenerAdapter {

  final FloatNavBar navBar;

  final NavItem item;

  CollapseItemListener(FloatNavBar navBar, NavItem item) {
    this.navBar = navBar;
    this.item = item;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    item.view.setVisibility(View.INVISIBLE);
  }
}
