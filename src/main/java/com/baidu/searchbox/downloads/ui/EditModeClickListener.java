package com.baidu.searchbox.downloads.ui;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    
    final DownloadActivity activity;

    EditModeClickListener(DownloadActivity paramDownloadActivity) {
        this.activity = paramDownloadActivity;
    }

    public void onClick(View view) {
        // Enters edit mode; leaving it happens in the list and page listeners.
        activity.setEditMode(true);
    }
}
