/*
 * Finishes a slide between the popup's two views: when the animation ends it resets both
 * horizontal translations to zero, hides the view that slid out, then runs the optional end
 * action. As WeatherPopup builds it, fromView holds the detail view and toView the search view, so
 * reverse true hides the search view and false hides the detail view.
 */
package com.baidu.searchbox.pad.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TranslationAnimListener extends AnimatorListenerAdapter {
    final WeatherPopup owner;
    final View fromView;
    final View toView;
    final boolean reverse;
    final Runnable endAction;

    TranslationAnimListener(final WeatherPopup owner, final View fromView, final View toView,
                                   boolean reverse, Runnable endAction) {
        this.owner = owner;
        this.fromView = fromView;
        this.toView = toView;
        this.reverse = reverse;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fromView.setTranslationX(0);
        toView.setTranslationX(0);

        if (reverse) {
            toView.setVisibility(View.GONE);
        } else {
            fromView.setVisibility(View.GONE);
        }

        if (endAction != null) {
            endAction.run();
        }
    }
}
