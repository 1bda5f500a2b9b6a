/*
 * Forwards the search button's click to the controller's onSearchButtonClick; the keyboard's
 * search key reaches the same method.
 */
package com.baidu.searchbox.pad;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SugController controller;

    SearchButtonClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onSearchButtonClick();
    }
}
