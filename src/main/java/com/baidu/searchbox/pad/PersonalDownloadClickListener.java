package com.baidu.searchbox.pad;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.downloads.ui.DownloadActivity;

/** The downloads entry of the personal center opens the downloads screen. */
class PersonalDownloadClickListener implements View.OnClickListener {
    final Context context;

    PersonalDownloadClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the stored context must be an activity.
        this.context.startActivity(new Intent(this.context, DownloadActivity.class));
    }
}
