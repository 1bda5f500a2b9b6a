package com.baidu.browser.plugin.videoplayer.apps;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.baidu.browser.plugin.videoplayer.VideoPlayerManager;
import com.baidu.browser.plugin.videoplayer.gesture.GestureCallback;
import com.baidu.browser.plugin.videoplayer.gesture.GestureHandler;
import com.baidu.browser.plugin.videoplayer.listener.PlaybackListener;
import com.baidu.browser.plugin.videoplayer.model.PlayRequest;
import com.baidu.browser.plugin.videoplayer.state.PlayerState;
import com.baidu.cyberplayer.core.CyberPlayerCore;

/**
 * Plays the manager's PlayRequest on the player screen: a CyberPlayerCore on the content view's
 * surface, the controls, and the gestures (a horizontal drag seeks, a vertical one sets the
 * volume). Leaving the screen pauses the video and tells the PlaybackListener its position.
 */
public class PlayerController implements GestureCallback, CyberPlayerCore.PreparedListener,
        CyberPlayerCore.CompletionListener, CyberPlayerCore.ErrorListener, CyberPlayerCore.ProgressListener {

    private final BdVideoPlayerActivity activity;
    private final AudioManager audioManager;
    private final PlayerHolder playerHolder;
    private final PlayerView contentView;
    private PlayRequest request;
    private boolean prepared = false;
    /** False once the user pauses: the video then waits for the play button. */
    private boolean playWanted = true;

    public PlayerController(BdVideoPlayerActivity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        CyberPlayerCore player = new CyberPlayerCore(activity);
        player.setPreparedListener(this);
        player.setCompletionListener(this);
        player.setErrorListener(this);
        player.setProgressListener(this);
        this.playerHolder = new PlayerHolder(player);
        this.contentView = new PlayerView(activity, this);
        this.contentView.getSurfaceView().getHolder().addCallback(this.playerHolder);
    }

    public PlayerView getContentView() {
        return this.contentView;
    }

    public PlayerHolder getPlayerHolder() {
        return this.playerHolder;
    }

    private CyberPlayerCore getPlayer() {
        return this.playerHolder.getPlayer();
    }

    public void handleIntent(Intent intent) {
        play(VideoPlayerManager.getInstance().getPlayRequest());
    }

    /** Another video: the one playing is left (its position told) and the new one plays. */
    public void handleNewIntent(Intent intent) {
        leave();
        play(VideoPlayerManager.getInstance().getPlayRequest());
    }

    private void play(PlayRequest playRequest) {
        this.request = playRequest;
        this.prepared = false;
        this.playWanted = true;
        if (playRequest == null) {
            this.contentView.getControlView().showError();
            return;
        }
        this.contentView.getControlView().clearError();
        this.contentView.getControlView().setTitle(playRequest.title);
        ContentValues values = new ContentValues();
        values.put("path", playRequest.url);
        values.put("Referer", playRequest.referer);
        getPlayer().setDataSource(values);
    }

    @Override
    public void onPrepared(CyberPlayerCore player) {
        this.prepared = true;
        if (this.request.position > 0) {
            player.seekTo(this.request.position);
        }
        if (this.playWanted && PlayerState.activityFlag) {
            player.start();
        }
        this.contentView.getControlView().update();
    }

    /** At the end the video goes back to its start, which is the position then told. */
    @Override
    public void onCompletion(CyberPlayerCore player) {
        player.seekTo(0);
        pause();
    }

    @Override
    public boolean onError(CyberPlayerCore player, int what, int extra) {
        this.prepared = false;
        this.contentView.getControlView().showError();
        return true;
    }

    /** The playing position, as the core tells it. */
    @Override
    public void onProgress(CyberPlayerCore player, int position) {
        this.contentView.getControlView().showTime(position);
    }

    /** The play button: pauses a playing video, plays a paused one. */
    public void togglePause() {
        if (getPlayer().isPlaying()) {
            pause();
        } else if (this.prepared) {
            this.playWanted = true;
            getPlayer().start();
            this.contentView.getControlView().update();
        }
    }

    public void pause() {
        this.playWanted = false;
        getPlayer().pause();
        this.contentView.getControlView().update();
    }

    public void handleBack() {
        this.activity.finish();
    }

    public void onPause() {
        PlayerState.activityFlag = false;
        leave();
    }

    public void onResume() {
        PlayerState.activityFlag = true;
        if (this.prepared && this.playWanted) {
            getPlayer().start();
        }
        this.contentView.getControlView().update();
    }

    public void onStop() {
    }

    public void onDestroy() {
        getPlayer().release();
    }

    /** Pauses the video, keeping whether it should play on return, and tells its position. */
    private void leave() {
        if (!this.prepared) {
            return;
        }
        boolean wanted = this.playWanted;
        getPlayer().pause();
        this.playWanted = wanted;
        this.request.position = getPlayer().getCurrentPosition();
        PlaybackListener listener = VideoPlayerManager.getInstance().getPlaybackListener();
        if (listener != null) {
            listener.onPlayerPaused(this.request.position, this.activity);
        }
    }

    public int getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    public int getDuration() {
        return getPlayer().getDuration();
    }

    public int getVolume() {
        return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onGestureFinished(GestureHandler.GestureChangeType gestureChangeType) {
        this.contentView.getControlView().update();
    }

    /** The drag so far (seekOffset in seconds): the time it would seek to is shown. */
    @Override
    public void seekTo(int startPosition, int seekOffset) {
        this.contentView.getControlView().showTime(seekTarget(startPosition, seekOffset));
    }

    /** The drag's end: the video seeks to the time shown, which stays shown. */
    @Override
    public void onSeekPreview(int startPosition, float seekOffset) {
        int target = seekTarget(startPosition, (int) seekOffset);
        getPlayer().seekTo(target);
        this.contentView.getControlView().showTime(target);
    }

    private int seekTarget(int startPosition, int seekOffset) {
        return Math.max(0, Math.min(getDuration(), startPosition + seekOffset * 1000));
    }

    @Override
    public void setVolume(float volume) {
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
    }

    @Override
    public void onVolumeChangeEnd() {
    }
}
