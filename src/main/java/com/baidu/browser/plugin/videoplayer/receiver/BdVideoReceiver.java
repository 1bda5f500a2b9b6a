package com.baidu.browser.plugin.videoplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.browser.plugin.videoplayer.apps.BdVideoPlayerActivity;
import com.baidu.browser.plugin.videoplayer.state.PlayerState;

/**
 * The player screen's device broadcasts: the network state is kept in PlayerState, and the video
 * pauses when the screen turns off or a headset is unplugged. The others change nothing.
 */
public class BdVideoReceiver extends BroadcastReceiver {
    private final BdVideoPlayerActivity activity;

    public BdVideoReceiver(BdVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network leaves the last type name in networkType.
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            PlayerState.networkAvailable = ni != null;
            if (ni != null) {
                // Lower-cased with the default locale.
                PlayerState.networkType = ni.getTypeName().toLowerCase();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)
                || (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.getIntExtra("state", 0) == 0
                        && !isInitialStickyBroadcast())) {
            // Reached on screen-off, or on a headset state of 0 (unplugged) that is not the sticky
            // state re-sent at registration. This pause clears playWanted, so the video stays
            // paused on return.
            this.activity.getController().pause();
        }
    }
}
