/*
 * Handles the delete confirmation: deletes the selected downloads through the task manager, drops
 * those ids from the selection, closes the dialog, then reloads data and refreshes the count,
 * selection count, edit button and views.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.downloads.manager.DownloadTaskManager;

class DeleteConfirmClickListener implements View.OnClickListener {
    
    final DownloadActivity activity;

    DeleteConfirmClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        long[] ids = activity.getSelectedIds();
        DownloadTaskManager.getInstance(activity).delete(true, ids);
        if (DownloadActivity.DEBUG) {
            Log.v("DownloadActivity", "DELETE SET size:" + activity.selectedIds.size());
        }
        for (int i = 0; i < ids.length; i++) {
            activity.selectedIds.remove(ids[i]);
        }
        
        activity.deleteDialog.dismiss();

        // Runs before the count is taken from the cursor below, so that count reflects the reload.
        activity.reloadData();
        
        activity.updateCount(activity.cursor.getCount());

        activity.updateSelectionCount();
       
        activity.hideEditButton();
        activity.refreshViews();
    }
}
