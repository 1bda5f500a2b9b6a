/*
 * Lets Enter or the Done action in the password field submit the auth dialog by clicking its
 * positive button.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AuthEditorActionListener implements TextView.OnEditorActionListener {
    final HttpAuthDialog dialog;

    AuthEditorActionListener(HttpAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action id is returned unhandled, so the text view applies its own default.
        boolean handled =
                (actionId == EditorInfo.IME_NULL ||
         actionId == EditorInfo.IME_ACTION_DONE);

        if (handled) {
            // Enter arrives as IME_NULL with a key event. The click fires on key down or when no
            // event is given. The matching key up is still reported handled, without a second
            // click. Done always clicks.
            if (actionId != EditorInfo.IME_NULL ||
                event == null ||
                event.getAction() != KeyEvent.ACTION_UP) {
                this.dialog.authDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        return handled;
    }
}
