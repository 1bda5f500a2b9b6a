/*
 * Login-button handler. At click time it reads the typed username and password from HttpAuthDialog
 * and passes them, with the dialog's host and realm, to credentialsListener if one is set.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class AuthPositiveClickListener implements DialogInterface.OnClickListener {
    final HttpAuthDialog dialog;

    AuthPositiveClickListener(HttpAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.credentialsListener != null) {
            this.dialog.credentialsListener.onCredentials(this.dialog.host, this.dialog.realm, this.dialog.getUsername(), this.dialog.getPassword());
        }
    }
}
