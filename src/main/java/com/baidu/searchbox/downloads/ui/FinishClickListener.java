package com.baidu.searchbox.downloads.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    FinishClickListener(DownloadActivity paramDownloadActivity) {
        this.activity = paramDownloadActivity;
    }

    public void onClick(View paramView) {
        // -1 is RESULT_OK.
        activity.setResult(-1);
        activity.finish();
    }
}
