/*
 * Posts a mic-level refresh to the UI thread about every 50 ms, roughly 20 times a second, until
 * isListening becomes false.
 */
package com.baidu.searchbox.pad;

class VolumeMonitorRunnable implements Runnable {
    final VoiceSearchActivity activity;

    VolumeMonitorRunnable(VoiceSearchActivity voiceSearchActivity) {
        this.activity = voiceSearchActivity;
    }

    public void run() {
        while (this.activity.isListening) {
            this.activity.runOnUiThread(new MicLevelRunnable(this));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt does not stop the loop; only the isListening flag ends it.
                e.printStackTrace();
            }
        }
        this.activity.volumeMonitorThread = null;
    }
}
