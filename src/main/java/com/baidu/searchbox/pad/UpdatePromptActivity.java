/*
 * Shows a dialog over this activity and turns the answer into the activity result for whoever
 * started it for a result; any dismissal of the dialog finishes the activity.
 */
package com.baidu.searchbox.pad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether to download the new version: the result is OK for yes, cancelled otherwise. A
 * forced update can only be accepted.
 */
public class UpdatePromptActivity extends Activity {
    static final String EXTRA_DESCRIPTION = "description";
    static final String EXTRA_FORCE = "force";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is set first, so back, the cancel button or any dismissal without the positive
        // button reports no.
        setResult(RESULT_CANCELED);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.update_new_version_notification_title)
                .setMessage(getIntent().getStringExtra(EXTRA_DESCRIPTION))
                .setPositiveButton(R.string.update_new_version_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button changes the result; the dialog then dismisses and its
                        // dismiss listener finishes with OK.
                        setResult(RESULT_OK);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
        // A forced update gets no cancel button, leaving the positive button as the only choice
        // shown.
        if (!getIntent().getBooleanExtra(EXTRA_FORCE, false)) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        // When forced, the dialog is not cancelable, so back or an outside touch cannot close it.
        builder.setCancelable(!getIntent().getBooleanExtra(EXTRA_FORCE, false)).show();
    }
}
