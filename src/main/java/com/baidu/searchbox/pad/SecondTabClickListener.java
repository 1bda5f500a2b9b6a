/*
 * Switches to the second home tab (index 1) and creates the info page on the first ready click.
 * clickedTab is set to 2 even when the main controller is not ready.
 */
package com.baidu.searchbox.pad;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

    final HomeController controller;

    SecondTabClickListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.mainController.isReady) {
            if (controller.infoPage == null) {
                controller.initInfoPage();
            }
            controller.switchTab(1);
        }
        controller.clickedTab = 2;
    }
}
