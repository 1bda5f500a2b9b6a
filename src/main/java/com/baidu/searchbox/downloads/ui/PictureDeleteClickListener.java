/*
 * Deletes the checked pictures through DownloadTaskManager, then leaves edit mode and reloads the
 * grid; a click with nothing checked does nothing.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

import com.baidu.searchbox.downloads.manager.DownloadTaskManager;

class PictureDeleteClickListener implements View.OnClickListener {

    final PictureCategoryActivity activity;

    PictureDeleteClickListener(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        long[] ids = activity.getCheckedIds();
        // Returning early also skips setEditMode(false), so edit mode stays on and the user can
        // still pick pictures.
        if (ids.length == 0) {
            return;
        }
        DownloadTaskManager.getInstance(activity).delete(true, ids);
        activity.setEditMode(false);
        activity.loadPictures();
    }
}
