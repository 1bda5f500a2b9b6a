/*
 * Click listener that only closes the activity's delete confirmation dialog, leaving the selection
 * and the downloads unchanged.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    
    final DownloadActivity activity;

    DialogDismissClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.deleteDialog.dismiss();
    }
}
