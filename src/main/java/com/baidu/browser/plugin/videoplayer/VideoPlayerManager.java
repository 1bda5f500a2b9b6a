/*
 * Keeps the player's shared setup in one lazily created instance: the listeners and the pending
 * play request live on it, and static init points BVideoView at its native library and hands a key
 * to JNIP2P. startPlayer stores the request and then launches BdVideoPlayerActivity by explicit
 * class name inside the caller's package. The launch intent carries no extras, so the request and
 * listeners are handed over through this shared instance, which the activity reads back with
 * getInstance.
 */
package com.baidu.browser.plugin.videoplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.browser.plugin.videoplayer.listener.ActivityLifecycleListener;
import com.baidu.browser.plugin.videoplayer.listener.ControllerListener;
import com.baidu.browser.plugin.videoplayer.listener.PlaybackListener;
import com.baidu.browser.plugin.videoplayer.listener.PlayerEventListener;
import com.baidu.browser.plugin.videoplayer.model.PlayRequest;
import com.baidu.browser.plugin.videoplayer.utils.Logger;
import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.video.download.JNIP2P;

public class VideoPlayerManager {

    /**
     * Written only inside the synchronized getInstance, so concurrent first calls still produce a
     * single shared instance.
     */
    static VideoPlayerManager instance = null;

    public static synchronized VideoPlayerManager getInstance() {

        if (instance == null) {
            instance = new VideoPlayerManager();
        }

        return instance;

    }

    private PlayRequest playRequest = null;

    private ActivityLifecycleListener lifecycleListener = null;
    private PlaybackListener playbackListener = null;
    private PlayerEventListener eventListener = null;
    private ControllerListener controllerListener = null;

    /**
     * The constructor is public, but a separately constructed object holds its own listeners and
     * request, which the player activity never reads because it always goes through getInstance.
     */
    public VideoPlayerManager() {

    }

    /**
     * Static and global: it configures the native library file and path for every BVideoView,
     * independent of any manager instance.
     */
    public static void init(String p2pKey, String soName, String soPath) {

        BVideoView.setNativeLibsFileName(soName, soPath);
        JNIP2P.a(p2pKey);
    }

    public void setEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    public void setLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    /**
     * Package-private, so code outside this package sets the request only through startPlayer.
     */
    void setPlayRequest(PlayRequest request) {
        playRequest = request;
    }

    public void setAkSk(String ak, String sk) {
        BVideoView.setAKSK(ak, sk);
    }

    public void setLogEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    // video player start function
    public boolean startPlayer(Context context, PlayRequest request) {

        boolean result = false;

        // A null argument returns false before anything is stored, so the previous request stays
        // in place.
        if (request == null || context == null) {
            return result;
        }

        ComponentName cn = new ComponentName(context.getPackageName(),
                "com.baidu.browser.plugin.videoplayer.apps.BdVideoPlayerActivity");
        try {
            // The request is stored before startActivity; if the launch throws, the method returns
            // false but the new request remains stored.
            setPlayRequest(request);

            Intent intent = new Intent();
            intent.setComponent(cn);
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw, which the catch turns into a false result.
            context.startActivity(intent);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public ActivityLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public PlaybackListener getPlaybackListener() {
        return playbackListener;
    }

    public PlayerEventListener getEventListener() {
        return eventListener;
    }

    public ControllerListener getControllerListener() {
        return controllerListener;
    }
    
    public PlayRequest getPlayRequest() {
        return playRequest;
    }
}
