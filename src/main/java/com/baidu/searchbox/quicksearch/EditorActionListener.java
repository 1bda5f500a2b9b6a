/*
 * Closes the input box's panel when the editor action is IME_NULL, which is what the Enter key
 * reports when no specific IME action applies.
 */
package com.baidu.searchbox.quicksearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final QuickSearchActivity activity;
    EditorActionListener(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the event; any other action returns false and gets the default
        // handling.
        if (actionId == EditorInfo.IME_NULL) {
            activity.inputBox.hideInputPanel();
            return true;
        }

        return false;
    }
}
