/*
 * Handles the clear button: empties the input box, in place through its Editable when there is one
 * and with setText otherwise, then shows the input panel again.
 */
package com.baidu.searchbox.quicksearch;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final QuickSearchActivity activity;

    ClearClickListener(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public void onClick(View v) {
        if ((activity.inputBox.getEditableText()) != null) {
            activity.inputBox.getEditableText().clear();
        } else {
            activity.inputBox.setText("");
        }

        activity.inputBox.showInputPanel();
    }
}
