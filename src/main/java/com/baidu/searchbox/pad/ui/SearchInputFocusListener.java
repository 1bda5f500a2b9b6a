package com.baidu.searchbox.pad.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * The clear button shows while the focused input holds text, and hides when focus leaves.
 */
class SearchInputFocusListener implements View.OnFocusChangeListener {

    final BdSearchBox box;

    SearchInputFocusListener(BdSearchBox box) {
        this.box = box;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(box.searchInput.getText())) {
            box.showClearButton();
        } else {
            box.hideClearButton();
        }
    }
}
