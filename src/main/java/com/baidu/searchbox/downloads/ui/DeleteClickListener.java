package com.baidu.searchbox.downloads.ui;

import android.view.View;

/**
 * Delete button of the edit bar; with nothing checked, a click does nothing.
 */
class DeleteClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    DeleteClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The checked downloads are deleted only once the dialog is confirmed.
        if (!activity.selectedIds.isEmpty()) {
            activity.deleteDialog.show();
        }
    }
}
