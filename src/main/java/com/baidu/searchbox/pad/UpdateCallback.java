package com.baidu.searchbox.pad;

import android.app.Activity;
import android.content.Intent;

import com.baidu.clientupdate.download.Download;
import com.baidu.searchbox.update.UpdateInfo;

/**
 * Told by the update check of a newer version: keeps its download pending and asks the user, in
 * UpdatePromptActivity, whether to fetch it. MainActivity starts the download when the answer
 * (request 10001) is yes.
 */
public class UpdateCallback {
    private final Activity activity;
    Download pendingDownload;

    UpdateCallback(Activity activity) {
        this.activity = activity;
    }

    public void onUpdate(Download download, UpdateInfo info) {
        // Kept until the prompt answers; a second update before then replaces it.
        this.pendingDownload = download;
        Intent prompt = new Intent(this.activity, UpdatePromptActivity.class);
        prompt.putExtra(UpdatePromptActivity.EXTRA_DESCRIPTION, info.getDescription());
        prompt.putExtra(UpdatePromptActivity.EXTRA_FORCE, info.isForce());
        // 10001 must match the request code MainActivity checks before starting the download.
        this.activity.startActivityForResult(prompt, 10001);
    }
}
