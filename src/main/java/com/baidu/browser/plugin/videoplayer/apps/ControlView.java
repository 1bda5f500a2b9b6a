/*
 * A horizontal bar over a translucent black background that holds a play/pause button, a title
 * that takes the row's free width, a position/duration label and an error line that starts hidden.
 * Clicks, the media play/pause key and the space bar all go to the controller's togglePause. The
 * controller redraws the bar through update, showTime, showError and clearError. showError
 * disables the button until clearError enables it again.
 */
package com.baidu.browser.plugin.videoplayer.apps;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.plugin.videoplayer.utils.DisplayUtils;
import com.baidu.searchbox.pad.R;

import java.util.Locale;

/**
 * The player's controls: the play/pause button, the title, the time (position / duration) and the
 * error line.
 */
public class ControlView extends LinearLayout implements View.OnClickListener {
    private final PlayerController controller;
    private final Button playButton;
    private final TextView titleView;
    private final TextView timeView;
    private final TextView errorView;

    ControlView(Context context, PlayerController controller) {
        super(context);
        this.controller = controller;
        setOrientation(HORIZONTAL);
        setBackgroundColor(0x99000000);
        int padding = DisplayUtils.dip2px(8);
        setPadding(padding, padding, padding, padding);
        this.playButton = new Button(context);
        this.playButton.setText(R.string.video_play);
        this.playButton.setOnClickListener(this);
        addView(this.playButton);
        this.titleView = text(context);
        // The zero width with weight 1 lets the title fill whatever space the button and the time
        // label leave.
        addView(this.titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        this.timeView = text(context);
        addView(this.timeView);
        this.errorView = text(context);
        this.errorView.setText(R.string.video_play_error);
        this.errorView.setVisibility(GONE);
        addView(this.errorView);
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(DisplayUtils.dip2px(8), 0, DisplayUtils.dip2px(8), 0);
        return view;
    }

    void setTitle(String title) {
        this.titleView.setText(title);
    }

    /** Shows the button and time as the player stands. */
    void update() {
        // The label follows the player's state at the moment of the call, so it goes stale unless
        // update runs after each start or pause.
        this.playButton.setText(this.controller.getPlayerHolder().getPlayer().isPlaying() ? R.string.video_pause
                : R.string.video_play);
        showTime(this.controller.getCurrentPosition());
    }

    void showTime(int position) {
        // The duration is read anew on every call, so it is correct once the player knows it.
        this.timeView.setText(format(position) + " / " + format(this.controller.getDuration()));
    }

    void showError() {
        this.errorView.setVisibility(VISIBLE);
        this.playButton.setText(R.string.video_play);
        this.playButton.setEnabled(false);
    }

    /** A new video: the last one's error goes and the button works again. */
    void clearError() {
        this.errorView.setVisibility(GONE);
        this.playButton.setEnabled(true);
    }

    private static String format(int millis) {
        // Integer division drops the milliseconds, and the minutes do not wrap at an hour: 3725999
        // ms gives 3725 s and prints "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        this.controller.togglePause();
    }

    /** The media keys and the space bar play and pause. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) {
            this.controller.togglePause();
            // Returning true consumes the key. Any other key returns false and passes on.
            return true;
        }
        return false;
    }

    /** The controls open nothing that back would close, so back goes to the controller. */
    public boolean handleBackKey() {
        return false;
    }
}
