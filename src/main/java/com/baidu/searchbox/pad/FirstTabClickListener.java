/*
 * Handles clicks on the first home tab by switching to tab index 0, but only once the main
 * controller is ready.
 */
package com.baidu.searchbox.pad;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {

    final HomeController controller;

    FirstTabClickListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.mainController.isReady) {
           controller.switchTab(0);
        }
        // This is recorded even when the controller is not ready, and it is 1-based while
        // switchTab takes 0-based indexes.
        controller.clickedTab = 1;
    }
}
