/*
 * Leaves edit mode and clears the select-all state on the edit bar and adapter, then shows the
 * edit button only if the cursor exists and has rows.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class ShowListClickListener implements View.OnClickListener {
    
    final DownloadActivity activity;

    ShowListClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.setEditMode(false);
        activity.editBar.setAllSelected(false);
        activity.downloadAdapter.setAllChecked(false);

        if (activity.cursor != null && activity.cursor.getCount() > 0) {
           activity.showEditButton();
        } else {
           activity.hideEditButton();
        }
    }
}
