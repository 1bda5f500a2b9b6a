/*
 * Starts the voice activity's frame animation when run; being a Runnable, the start can be posted
 * for later.
 */
package com.baidu.searchbox.pad;

class StartAnimationRunnable implements Runnable {
    final VoiceSearchActivity activity;

    StartAnimationRunnable(VoiceSearchActivity voiceSearchActivity) {
        this.activity = voiceSearchActivity;
    }

    public void run() {
        this.activity.frameAnimation.start();
    }
}
