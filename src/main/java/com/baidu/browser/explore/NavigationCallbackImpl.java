/*
 * Adapts NavigationListener to a BdExploreView by calling the view's goBack and reload directly,
 * without dismissing the selection the way the controller does.
 */
package com.baidu.browser.explore;

class NavigationCallbackImpl implements NavigationListener {
    final BdExploreView view;

    NavigationCallbackImpl(BdExploreView view) {
        this.view = view;
    }

    @Override
    public void goBack() {
        this.view.goBack();
    }

    @Override
    public void reload() {
        this.view.reload();
    }
}
