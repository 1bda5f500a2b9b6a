/*
 * Chooses an audio-focus implementation by API level and keeps it as one shared instance;
 * subclasses supply requestFocus and abandonFocus.
 */
package com.baidu.searchbox.pad;

import android.content.Context;
import android.os.Build;

abstract class AudioFocusManager {
    /**
     * Set by the first create call and returned by every later one, whatever context those later
     * calls pass.
     */
    static AudioFocusManager instance;
    Context context;

    abstract void abandonFocus();

    abstract void requestFocus();

    public AudioFocusManager(Context context2) {
        this.context = context2;
    }

    static AudioFocusManager create(Context context2) {
        // The application context is kept rather than the caller's, so the shared instance does
        // not hold on to an activity.
        Context appContext = context2.getApplicationContext();
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= 8) {
                instance = new AudioFocusManagerV8(appContext);
            } else {
                instance = new AudioFocusManagerV7(appContext);
            }
        }
        return instance;
    }
}
