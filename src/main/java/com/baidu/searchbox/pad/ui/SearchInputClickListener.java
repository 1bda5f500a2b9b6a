package com.baidu.searchbox.pad.ui;

import android.view.View;

/**
 * A click on the input while the voice suggestion bar shows puts the shown suggestion in the
 * input for editing.
 */
class SearchInputClickListener implements View.OnClickListener {

    final BdSearchBox box;

    SearchInputClickListener(BdSearchBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        if (box.voiceSuggestion.getVisibility() == View.VISIBLE) {
            box.setText(box.voiceSuggestion.getText().toString());
        }
    }
}
