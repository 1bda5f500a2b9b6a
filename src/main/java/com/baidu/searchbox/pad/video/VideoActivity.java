package com.baidu.searchbox.pad.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video of the "extraVideoShowWebUrl" extra full screen, with the platform's controls.
 */
public class VideoActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.videoView = new VideoView(this);
        setContentView(this.videoView);
        this.videoView.setMediaController(new MediaController(this));
        this.videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("extraVideoShowWebUrl")));
        this.videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.videoView.pause();
    }
}
