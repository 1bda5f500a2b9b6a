/*
 * Creates the logo views for a ViewSwitcher. Each is a full-size ImageView that stretches the
 * bundled logo drawable with FIT_XY. Each view gets its own LogoClickListener, so every view made
 * opens the current logo link when clicked.
 */
package com.baidu.searchbox.pad;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class LogoViewFactory implements ViewSwitcher.ViewFactory {

    final HomeController controller;

    LogoViewFactory(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(controller.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.baidu_logo);
        imageView.setOnClickListener(new LogoClickListener(this));
        return imageView;
    }

}
