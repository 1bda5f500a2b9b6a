/*
 * Hands the quit button's click to the controller's exitSearch, the same exit a touch outside the
 * panel takes.
 */
package com.baidu.searchbox.pad;

import android.view.View;

/** The quit button closes the search. */
class QuitClickListener implements View.OnClickListener {
    final SugController controller;

    QuitClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.exitSearch();
    }
}
