/*
 * Sets the height of the list's headerContainer from each frame of a float animation, then reports
 * the new height to the list's listener when one is set.
 */
package com.baidu.searchbox.pad.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Applies each animated header height and reports it to the list's listener.
 */
class HeaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final HomeListView listView;

    HeaderAnimatorListener(HomeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams lp = listView.headerContainer.getLayoutParams();
        // The Float frame value is truncated, so 120.6 makes the header 120 pixels tall;
        // setLayoutParams is called again so the changed height takes effect in layout.
        lp.height = (int) ((Float) animation.getAnimatedValue()).floatValue();
        listView.headerContainer.setLayoutParams(lp);
        if (listView.listener != null) {
            listView.listener.onHeaderHeightChanged(listView.headerContainer, lp.height);
        }
    }
}
