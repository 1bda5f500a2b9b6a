/*
 * Passes every touch on the home view to the bar's drag handling. An ACTION_UP that ended no drag
 * counts as a tap and toggles the menu.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.stats.StatisticsHelper;

class HomeTouchListener implements View.OnTouchListener {

  final FloatNavBar navBar;

  HomeTouchListener(FloatNavBar navBar) {
    this.navBar = navBar;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    final boolean dragging = navBar.handleTouch(v, event);
    if (!dragging) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (!navBar.animating) {
          Log.d(FloatNavBar.TAG, "home button touch");
          // Offsets are measured on the first tap, after layout, and NavItem caches them after
          // that.
          for (int i = 0; i < navBar.navItems.size(); i++) {
            final NavItem item = navBar.navItems.get(i);
            item.computeOffset(navBar.homeView);
          }

          if (navBar.menuOpen) {
            navBar.hideMenu();
          } else {
            navBar.showMenu();
          }

          StatisticsHelper.recordHomeClick();
          navBar.homeView.playAnimation();
        }
      }
    }
    // Returning false lets the home view's own touch and click handling see the event as well.
    return false;
  }
}
