/*
 * Supplies the views for a ViewSwitcher. Each call creates a new ImageView in the home
 * controller's activity that fills its parent and scales its image with CENTER_CROP, filling the
 * frame and cropping any overflow.
 */
package com.baidu.searchbox.pad;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class CenterCropViewFactory implements ViewSwitcher.ViewFactory {

    final HomeController controller;

    CenterCropViewFactory(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(controller.activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return imageView;
    }

}
