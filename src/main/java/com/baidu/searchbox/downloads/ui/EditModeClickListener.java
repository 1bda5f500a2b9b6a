/*
 * Click listener that switches the download activity into edit mode; ShowListClickListener
 * switches it back out.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    
    final DownloadActivity activity;

    EditModeClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.setEditMode(true);
    }
}
