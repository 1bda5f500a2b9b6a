/*
 * Gesture callbacks for BdExploreView. A single tap dismisses any active text selection, and a
 * long press may forward the hit-test result to the view's loadListener.
 */
package com.baidu.browser.explore;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.webkit.sdk.BWebView;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final BdExploreView view;

    GestureListener(BdExploreView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.view.isSelectionActive()) {
            this.view.dismissSelection();
        }
        // Returning false leaves the tap unconsumed for other handlers.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (this.view.isDestroyed()) {
            return;
        }

        BWebView.BHitTestResult result = null;
        // A NullPointerException while getting the hit-test result is printed and treated as no
        // result.
        try {
            result = this.view.getHitTestResult();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        if (result == null) 
            return;
        
        final int type = result.getType();
        if (this.view.loadListener != null && !this.view.isSelectionActive()) {
            // Only type 0 is forwarded, and only with a listener and no active selection.
            // LongClickListener, by contrast, forwards every type.
            if (type == 0) {
                this.view.loadListener.onHitTest(result);
            }
        }
    }
}
