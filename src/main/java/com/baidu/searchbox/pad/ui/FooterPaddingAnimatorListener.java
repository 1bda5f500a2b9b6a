/*
 * Copies each frame of a float animation into the bottom padding of the list's footerView and
 * keeps the other three paddings as they are.
 */
package com.baidu.searchbox.pad.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies each animated bottom padding to the list's footer.
 */
class FooterPaddingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final HomeListView listView;

    FooterPaddingAnimatorListener(HomeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View footer = listView.footerView;
        // The animated value is unboxed as a Float, so the animator must run on float values; the
        // int cast truncates, so a frame value of 37.9 gives 37 pixels.
        footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(),
                (int) ((Float) animation.getAnimatedValue()).floatValue());
    }
}
