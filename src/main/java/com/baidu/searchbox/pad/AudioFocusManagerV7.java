package com.baidu.searchbox.pad;

import android.content.Context;
import android.content.Intent;

/**
 * Before API 8 there is no audio focus: the music player is asked to pause through its service
 * command broadcast, and there is nothing to hand back afterwards.
 */
class AudioFocusManagerV7 extends AudioFocusManager {
    public AudioFocusManagerV7(Context context) {
        super(context);
    }

    @Override
    void requestFocus() {
        // Sent whether or not a player is running. A player that does not listen for this action
        // keeps playing.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        this.context.sendBroadcast(intent);
    }

    @Override
    void abandonFocus() {
        // No focus was taken, so none is given back.
    }
}
