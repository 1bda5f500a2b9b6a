package com.baidu.searchbox.pad.ui.welcomeguide;

/**
 * Resets the switcher when run; posted to clear it after it was hidden.
 */
class DeferredRunnable implements Runnable {

    final TabSwitcher switcher;

    DeferredRunnable(TabSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        // Posted rather than called directly, so the reset runs after the hiding step has
        // finished.
        switcher.reset();
    }
}
