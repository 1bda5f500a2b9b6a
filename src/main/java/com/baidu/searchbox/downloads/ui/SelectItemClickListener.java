/*
 * In edit mode, toggles the clicked download's id in the activity's selection, then brings the
 * select-all state, the adapter and the selection count in line; clicks outside edit mode are
 * ignored.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadActivity activity;

    SelectItemClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a row click checks or unchecks the download.
        if (!activity.isEditMode()) {
            return;
        }
        Long key = Long.valueOf(id);
        // remove returns false when the id was not selected, so one call both unchecks and decides
        // whether to add.
        if (!activity.selectedIds.remove(key)) {
            activity.selectedIds.add(key);
        }
        boolean all = activity.selectedIds.size() == activity.downloadAdapter.getCount();
        activity.editBar.setAllSelected(all);
        activity.downloadAdapter.setAllChecked(all);
        activity.downloadAdapter.notifyDataSetChanged();
        activity.updateSelectionCount();
    }
}
