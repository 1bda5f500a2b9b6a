package com.baidu.searchbox.downloads.ui;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.downloads.manager.DownloadTaskManager;

class DeleteConfirmClickListener implements View.OnClickListener {
    
    final DownloadActivity activity;

    DeleteConfirmClickListener(DownloadActivity paramDownloadActivity) {
        this.activity = paramDownloadActivity;
    }

    public void onClick(View view) {
        // The ids are copied into an array first, so the removal loop does not iterate the set it
        // changes.
        long[] vIdArray = activity.getSelectedIds();
        DownloadTaskManager.getInstance(activity).delete(true, vIdArray);
        if (DownloadActivity.DEBUG) {
            Log.v("DownloadActivity", "DELETE SET size:" + activity.selectedIds.size());
        }
        for (int i = 0; i < vIdArray.length; i++) {
            activity.selectedIds.remove(vIdArray[i]);
        }
        
        activity.deleteDialog.dismiss();

        // Data is reloaded before the count is read; this assumes the cursor is non-null
        // afterwards.
        activity.reloadData();
        
        int l = activity.cursor.getCount();
        activity.updateCount(l);

        activity.updateSelectionCount();
       
        // The edit button is hidden after every delete, even if rows remain.
        activity.hideEditButton();
        activity.refreshViews();
    }
}
