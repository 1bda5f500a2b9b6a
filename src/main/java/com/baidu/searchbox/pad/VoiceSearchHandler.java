/*
 * Runs recognition events on the handler's thread and turns each message number into an activity
 * update, keeping isListening current: message 7 sets it, and every other listed message except 1
 * and 8 clears it.
 */
package com.baidu.searchbox.pad;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class VoiceSearchHandler extends Handler {
    final VoiceSearchActivity activity;

    VoiceSearchHandler(VoiceSearchActivity voiceSearchActivity) {
        this.activity = voiceSearchActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.onReadyForSpeech();
                return;
            case 2:
                this.activity.isListening = false;
                this.activity.onSpeechEnd();
                return;
            case 3:
                this.activity.isListening = false;
                return;
            case 4:
                this.activity.isListening = false;
                // message.obj must be the j posted by VoiceRecognitionListener for event 5; its a
                // and b fields are passed on as the results list and origin.
                List<String> results = ((com.baidu.voicerecognition.android.j) message.obj).a;
                String origin = ((com.baidu.voicerecognition.android.j) message.obj).b;
                this.activity.onResults(results, origin);
                return;
            case 5:
                this.activity.isListening = false;
                this.activity.onNetworkError();
                return;
            case 6:
                this.activity.isListening = false;
                this.activity.onRecognitionError();
                return;
            case 7:
                this.activity.speakButton.setEnabled(false);
                this.activity.speakButton.setText(R.string.voice_end_speak);
                this.activity.hintText.setText("");
                // Set before startVolumeMonitor is called, since VolumeMonitorRunnable loops only
                // while this flag is true.
                this.activity.isListening = true;
                this.activity.startVolumeMonitor();
                return;
            case 8:
                this.activity.stopRecognition();
                return;
            default:
                // Message numbers not listed go to the base Handler.
                super.handleMessage(message);
                return;
        }
    }
}
