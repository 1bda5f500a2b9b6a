package com.baidu.searchbox.pad.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An upward fling outside the top board marks a pending load, so the list loads more once the
 * fling brings the footer into view.
 */
class HomeListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HomeListView listView;

    HomeListGestureListener(HomeListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A negative velocityY is an upward fling. The method returns false, so the event is never
        // consumed here.
        if (!listView.blockTouch && velocityY < 0) {
            listView.loadMorePending = true;
        }
        return false;
    }
}
