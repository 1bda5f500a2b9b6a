/*
 * Ends the input area's slide-in: the suggestion list is made visible and the keyboard requested
 * only when the animation ends, never at its start or repeat.
 */
package com.baidu.searchbox.pad;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

/** When the input area has slid in, the suggestion list shows and the keyboard opens. */
class InputAnimationListener implements Animation.AnimationListener {
    final SugController controller;

    InputAnimationListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.suggestionList.setVisibility(View.VISIBLE);
        // Asking after the animation means the input is already in place; if the input method
        // service is missing, the keyboard step is skipped.
        InputMethodManager imm = (InputMethodManager) controller.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(controller.searchInput, 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
