package com.baidu.searchbox.pad;

import com.baidu.searchbox.pad.ui.TouchOutsideListener;

/** A touch on the panel outside its input and list closes the search. */
class SugLayoutListener implements TouchOutsideListener {
    final SugController controller;

    SugLayoutListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onTouchOutside() {
        // Same exit as the quit button.
        controller.exitSearch();
    }
}
