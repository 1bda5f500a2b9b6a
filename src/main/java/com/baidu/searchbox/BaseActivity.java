package com.baidu.searchbox;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

/** Base of the app's activities: each says whether it shows the action bar. */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // The bar is hidden only after super.onCreate has set up the window. getActionBar() is
        // null for themes without an action bar.
        if (actionBar != null && !shouldShowActionBar()) {
            actionBar.hide();
        }
    }

    protected boolean shouldShowActionBar() {
        return true;
    }

    /** The animations of the screen below and of this one as this activity finishes. */
    private int exitEnterAnim;
    private int exitExitAnim;

    /**
     * Sets the activity's animations: enterAnim/enterHoldAnim for its own and the screen below it as
     * it opens (call from onCreate), exitHoldAnim/exitAnim for the screen below and its own as it
     * finishes. A pair of 0s leaves that transition to the system.
     */
    protected void setPendingTransitions(int enterAnim, int enterHoldAnim, int exitHoldAnim, int exitAnim) {
        // With both animations 0 the call is skipped, so the system's default transition stays.
        if (enterAnim != 0 || enterHoldAnim != 0) {
            overridePendingTransition(enterAnim, enterHoldAnim);
        }
        this.exitEnterAnim = exitHoldAnim;
        this.exitExitAnim = exitAnim;
    }

    @Override
    public void finish() {
        super.finish();
        // The override must come right after finish() to apply to this closing transition.
        if (this.exitEnterAnim != 0 || this.exitExitAnim != 0) {
            overridePendingTransition(this.exitEnterAnim, this.exitExitAnim);
        }
    }
}
