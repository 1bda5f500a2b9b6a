/*
 * Updates the microphone image from a level value, run on the UI thread, while recognition is in
 * its begin state and the image is shown.
 */
package com.baidu.searchbox.pad;

import android.util.Log;

class MicLevelRunnable implements Runnable {
    final VolumeMonitorRunnable monitor;

    MicLevelRunnable(VolumeMonitorRunnable volumeMonitorRunnable) {
        this.monitor = volumeMonitorRunnable;
    }

    public void run() {
        // Default for values the switch does not list, such as 90 and above.
        int res = R.drawable.mic_7;
        // Outside the begin state, or with the image not VISIBLE (0), the image is left as it is.
        if (this.monitor.activity.status == VoiceSearchActivity.ENUMSTATUS.ENUM_BEGIN && this.monitor.activity.micImage.getVisibility() == 0) {
            int value = (int) com.baidu.voicerecognition.android.c.a(this.monitor.activity).e();
            if (VoiceSearchActivity.DEBUG) {
                Log.d("VoiceSearchActivity", "pcm: " + value);
            }
            // Map the current input level to one of the microphone level images
            switch (value / 10) {
                // Buckets of ten: 47 / 10 = 4 gives mic_4, 85 / 10 = 8 gives mic_6, and 20 to 39
                // share mic_3.
                case 0:
                    res = R.drawable.mic_1;
                    break;
                case 1:
                    res = R.drawable.mic_2;
                    break;
                case 2:
                case 3:
                    res = R.drawable.mic_3;
                    break;
                case 4:
                case 5:
                    res = R.drawable.mic_4;
                    break;
                case 6:
                case 7:
                    res = R.drawable.mic_5;
                    break;
                case 8:
                    res = R.drawable.mic_6;
                    break;
            }
            this.monitor.activity.micImage.setImageResource(res);
        }
    }
}
