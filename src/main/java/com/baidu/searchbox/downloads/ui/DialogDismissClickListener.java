package com.baidu.searchbox.downloads.ui;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    
    final DownloadActivity activity;

    DialogDismissClickListener(DownloadActivity paramDownloadActivity) {
        this.activity = paramDownloadActivity;
    }

    public void onClick(View paramView) {
        // Cancelling only closes the dialog; the selection is kept.
        activity.deleteDialog.dismiss();
    }
}
