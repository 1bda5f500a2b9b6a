package com.baidu.searchbox.downloads.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.downloads.manager.DownloadTaskManager;
import com.baidu.searchbox.pad.R;

/**
 * Opened by VideoContinueReceiver when the video downloads can go on: it offers to show the
 * downloaded videos (the downloads screen's video kind).
 */
public class VideoContinueActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_continue);
        findViewById(R.id.video_continue_open).setOnClickListener(this);
        findViewById(R.id.video_continue_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close this screen; only the open button shows the videos first.
        if (v.getId() == R.id.video_continue_open) {
            Intent intent = new Intent(this, DownloadedCategorySecActivity.class);
            // The cast stores the extra as a long; getLongExtra would not find it as an int.
            intent.putExtra("category_type", (long) DownloadTaskManager.CATEGORY_VIDEO);
            startActivity(intent);
        }
        finish();
    }
}
