/*
 * Receives the navigation actions triggered by the floating bar's buttons.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

public interface NavBarListener {

  public void onBack();

  public void onForward();

  public void onHomeAction();

  public void onRefresh();

  public void onStop();
}
