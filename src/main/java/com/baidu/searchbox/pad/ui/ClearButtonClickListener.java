package com.baidu.searchbox.pad.ui;

import android.view.View;

/**
 * The clear button empties the input and hides itself.
 */
class ClearButtonClickListener implements View.OnClickListener {

    final BdSearchBox box;

    ClearButtonClickListener(BdSearchBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.setText("");
        box.hideClearButton();
    }
}
