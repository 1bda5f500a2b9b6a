/*
 * Switches to the third home tab (index 2) and creates the personal center on the first ready
 * click. clickedTab is set to 3 even when the main controller is not ready.
 */
package com.baidu.searchbox.pad;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {

    final HomeController controller;

    ThirdTabClickListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.mainController.isReady) {
            if (controller.personalCenter == null) {
                controller.initPersonalCenter();
            }
            controller.switchTab(2);
        }
        controller.clickedTab = 3;
    }
}
