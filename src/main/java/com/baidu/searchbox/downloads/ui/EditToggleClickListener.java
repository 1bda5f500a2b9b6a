/*
 * Toggles select-all in edit mode: if the edit bar reports everything selected it clears the
 * selection, otherwise it selects every id, and in both cases it syncs the bar, the adapter's
 * checkboxes and the selection count.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    EditToggleClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.editBar.isAllSelected()) {
            activity.selectedIds.clear();

            activity.editBar.setAllSelected(false);
            activity.downloadAdapter.setAllChecked(false);

            activity.downloadAdapter.notifyDataSetChanged();
            activity.updateSelectionCount();
            return;
        }

        activity.editBar.setAllSelected(true);
        activity.downloadAdapter.setAllChecked(true);

        activity.selectAllIds();
        activity.downloadAdapter.notifyDataSetChanged();
        activity.updateSelectionCount();
    }
}
