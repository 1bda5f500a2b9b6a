/*
 * Click listener set on the home view; it holds the bar but does nothing on click.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.view.View;

class HomeClickListener implements View.OnClickListener {

  final FloatNavBar navBar;

  HomeClickListener(FloatNavBar navBar) {
    this.navBar = navBar;
  }

  @Override
  public void onClick(View v) {
    // Taps are handled by HomeTouchListener.
  }
}
