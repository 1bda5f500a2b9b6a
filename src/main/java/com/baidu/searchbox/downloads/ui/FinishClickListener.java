/*
 * Closes the download activity with result code -1, the value of Activity.RESULT_OK, so the caller
 * sees a successful return.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    FinishClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.setResult(-1);
        activity.finish();
    }
}
