/*
 * Consumes a matching keyboard action after passing it to the search-button handling; any other
 * action returns false so the text view's default handling runs.
 */
package com.baidu.searchbox.pad;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search, go or enter key in the input acts as the search button. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SugController controller;

    SearchEditorActionListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain IME actions; only the enter key's down press counts, so its up
        // press does not search a second time.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || enter) {
            controller.onSearchButtonClick();
            return true;
        }
        return false;
    }
}
