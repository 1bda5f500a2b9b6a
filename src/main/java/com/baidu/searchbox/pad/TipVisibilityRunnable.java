/*
 * When run, applies the controller's showTextTip flag to the text tip view. The view is either
 * shown with the tip icon as its background, or made invisible while keeping its layout space.
 */
package com.baidu.searchbox.pad;

import android.view.View;

class TipVisibilityRunnable implements Runnable {

    final HomeController controller;

    TipVisibilityRunnable(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.showTextTip) {
            controller.textTipView.setBackgroundResource(R.drawable.icon_text_tip);
            controller.textTipView.setVisibility(View.VISIBLE);
        } else {
            controller.textTipView.setVisibility(View.INVISIBLE);
        }
    }
}
