/*
 * Stand-in for the maker's common library: the dialog that asks the user, before the app first
 * uses the network, to allow it. Confirming calls back onConfirmInit; declining closes the app.
 */
package com.baidu.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public final class DataFlowDialog {
    private DataFlowDialog() {
    }

    public static void dispatchDataFlowDialog(final Activity activity, final DataFlowDialogInterface callback,
            final Bundle bundle) {
        new AlertDialog.Builder(activity)
                .setMessage(android.R.string.dialog_alert_title)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmInit(bundle);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
