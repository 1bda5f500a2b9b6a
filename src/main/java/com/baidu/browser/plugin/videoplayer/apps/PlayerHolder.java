package com.baidu.browser.plugin.videoplayer.apps;

import android.view.SurfaceHolder;

import com.baidu.cyberplayer.core.CyberPlayerCore;

/**
 * Holds the player screen's CyberPlayerCore and hands it the surface of the content view while
 * that surface exists.
 */
public class PlayerHolder implements SurfaceHolder.Callback {
    private final CyberPlayerCore player;

    PlayerHolder(CyberPlayerCore player) {
        this.player = player;
    }

    public CyberPlayerCore getPlayer() {
        return this.player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The core keeps the surface too, so a source set later is bound to it after the player's
        // reset.
        this.player.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detached when the surface goes, so the native player is not left drawing to it.
        this.player.setSurface(null);
    }
}
