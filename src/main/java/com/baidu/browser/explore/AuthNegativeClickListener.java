/*
 * Cancel-button handler for the auth dialog. It calls HttpAuthDialog's cancelListener when one is
 * set, the same callback that AuthCancelListener reaches.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class AuthNegativeClickListener implements DialogInterface.OnClickListener {
    final HttpAuthDialog dialog;

    AuthNegativeClickListener(HttpAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.cancelListener != null) {
            this.dialog.cancelListener.onCancel();
        }
    }
}
