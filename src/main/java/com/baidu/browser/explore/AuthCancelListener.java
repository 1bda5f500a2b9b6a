/*
 * Passes a cancel of the auth AlertDialog on to HttpAuthDialog's cancelListener. The field is read
 * when the cancel happens, and nothing is done while it is null.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnCancelListener {
    final HttpAuthDialog dialog;

    AuthCancelListener(HttpAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.dialog.cancelListener != null) {
            this.dialog.cancelListener.onCancel();
        }
    }
}
