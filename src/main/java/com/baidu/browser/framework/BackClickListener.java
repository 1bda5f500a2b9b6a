package com.baidu.browser.framework;

import android.view.View;

/**
 * The wrapper's back button goes back, as the nav bar's back does.
 */
class BackClickListener implements View.OnClickListener {
    final BdWindowWrapper wrapper;

    BackClickListener(BdWindowWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        // The button shares the wrapper's back path with the nav bar, so the two stay in step.
        this.wrapper.onBack();
    }
}
