/*
 * Requests and releases audio focus through the system AudioManager, for API level 8 and up.
 */
package com.baidu.searchbox.pad;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

@TargetApi(8)
class AudioFocusManagerV8 extends AudioFocusManager {
    private AudioManager audioManager;

    public AudioFocusManagerV8(Context context) {
        super(context);
        // If the service lookup yields null, both focus methods below do nothing.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    void requestFocus() {
        if (this.audioManager != null) {
            this.audioManager.requestAudioFocus(null, 3, 2);
        }
    }

    @Override
    void abandonFocus() {
        if (this.audioManager != null) {
            // Released with the same null listener that requestFocus used, since the listener
            // identifies which focus request is dropped.
            this.audioManager.abandonAudioFocus(null);
        }
    }
}
