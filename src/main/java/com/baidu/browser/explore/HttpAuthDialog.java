/*
 * Builds an HTTP authentication AlertDialog for one host and realm from a layout with username and
 * password fields, and routes its outcomes to two optional callbacks. The constructor builds the
 * dialog right away. The setters may be called any time before a click, because the helper
 * listeners read the fields only when they fire. Login goes through AuthPositiveClickListener with
 * the typed credentials. The cancel button and a dialog cancel both reach cancelListener. Enter or
 * Done in the password field clicks login.
 */
package com.baidu.browser.explore;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.ThemedAlertDialogBuilder;

public class HttpAuthDialog {
    private final Context context;
    /**
     * Package-private so the helper listener classes can read host, realm, the callbacks and
     * authDialog.
     */
    final String host;
    final String realm;

    /**
     * Either callback may stay null; the matching listener then does nothing.
     */
    AuthCancelCallback cancelListener;
    AuthCredentialsCallback credentialsListener;

    AlertDialog authDialog;
    private TextView usernameEdit;
    private TextView passwordEdit;

    public HttpAuthDialog(Context context, String host, String realm) {
        this.context = context;
        this.host = host;
        this.realm = realm;

        buildDialog();
    }

    public void show() {
        authDialog.show();
        // The username field takes focus after the dialog is shown.
        usernameEdit.requestFocus();
    }

    public void setCancelListener(final AuthCancelCallback callback) {
        this.cancelListener = callback;
    }
    
    public void setCredentialsListener(final AuthCredentialsCallback callback) {
        this.credentialsListener = callback;
    }

    private void buildDialog() {
        LayoutInflater infalter = LayoutInflater.from(this.context);
        final View view = infalter.inflate(R.layout.browser_http_authentication, null);

        this.usernameEdit = (TextView) view.findViewById(R.id.username_edit);
        this.passwordEdit = (TextView) view.findViewById(R.id.password_edit);
        this.passwordEdit.setOnEditorActionListener(new AuthEditorActionListener(this));

        // The literal markers %s1 and %s2 in the template are replaced, in that order, by host and
        // realm; String.format is not used.
        final String message = this.context.getText(R.string.sign_in_to).toString().replace("%s1", this.host).replace("%s2", this.realm);
        this.authDialog = new ThemedAlertDialogBuilder(this.context)
            .setTitle(message)
            .setIcon(android.R.drawable.ic_dialog_alert).setView(view)
            .setPositiveButton(R.string.http_authentication_login, 
                    new AuthPositiveClickListener(this))
            .setNegativeButton(R.string.http_authentication_cancel, 
                    new AuthNegativeClickListener(this))
            .setOnCancelListener(new AuthCancelListener(this)).create();

        // Makes the soft keyboard visible when the dialog window opens.
        authDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return;
    }

    final String getUsername() {
        return this.usernameEdit.getText().toString();
    }

    final String getPassword() {
        return this.passwordEdit.getText().toString();
    }
}
