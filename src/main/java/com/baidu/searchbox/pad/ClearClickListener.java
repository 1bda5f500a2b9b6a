/*
 * Forwards each click on the clear button to the SugController given at construction, which
 * empties its input field.
 */
package com.baidu.searchbox.pad;

import android.view.View;

/** The clear button empties the input. */
class ClearClickListener implements View.OnClickListener {
    final SugController controller;

    ClearClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.clearInput();
    }
}
