/*
 * Delayed task posted by removeFromParent that destroys the detached view. An exception from
 * destroyView is logged under the controller's TAG instead of escaping run().
 */
package com.baidu.browser.explore;

import android.util.Log;

class ViewDestroyer implements Runnable {
    final ExploreViewController controller;
    final BdExploreView view;

    ViewDestroyer(ExploreViewController controller, BdExploreView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            this.view.destroyView();
        } catch (Exception e) {
            Log.e(ExploreViewController.TAG, "destroy failed", e);
        }
    }
}
