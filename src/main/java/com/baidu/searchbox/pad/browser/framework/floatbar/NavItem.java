/*
 * Wraps one expandable child of the bar together with the vertical distance from its center to the
 * home view's center, measured once and reused by the expand and collapse animations.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.graphics.Rect;
import android.view.View;

final class NavItem {
  final FloatNavBar navBar;

  View view;

  int offsetY;

  boolean measured;

  public NavItem(FloatNavBar navBar, View view) {
    this.navBar = navBar;
    measured = false;
    this.view = view;
  }

  void computeOffset(View reference) {
    if (!measured) {
      measured = true;
      final Rect refRect = new Rect();
      reference.getHitRect(refRect);
      final int refY = refRect.centerY();
      view.getHitRect(refRect);
      offsetY = Math.abs(refY - refRect.centerY());
    }
  }
}
