/*
 * Receives callbacks from the recognition library and forwards them as numbered messages to the
 * activity's handler, where VoiceSearchHandler turns them into activity calls. One event type only
 * sends a statistics event, and error codes also go straight to handleErrorCode.
 */
package com.baidu.searchbox.pad;

import android.os.Message;
import android.util.Log;

import com.baidu.searchbox.stats.StatisticSender;

class VoiceRecognitionListener implements com.baidu.voicerecognition.android.g {
    final VoiceSearchActivity activity;

    VoiceRecognitionListener(VoiceSearchActivity voiceSearchActivity) {
        this.activity = voiceSearchActivity;
    }

    /**
     * Only event type 65538 is acted on, by sending a statistics event; all others are ignored.
     */
    public void b(int eventType, Object objs) {
        switch (eventType) {
            case 65538:
                StatisticSender sender = StatisticSender.getInstance(this.activity.getApplicationContext());
                sender.send(sender.createEvent("011706"));
                return;
            default:
                return;
        }
    }

    public void a(int index, int errType) {
        if (VoiceSearchActivity.DEBUG) {
            Log.d("VoiceSearchActivity", "errorCode:" + errType);
        }
        // handleErrorCode runs on the calling thread before the message is posted; codes 262144 to
        // 262148 post message 5 (onNetworkError), all others post message 6 (onRecognitionError).
        this.activity.handleErrorCode(errType);
        switch (errType) {
            case 262144:
            case 262145:
            case 262146:
            case 262147:
            case 262148:
                this.activity.handler.sendEmptyMessage(5);
                return;
            default:
                this.activity.handler.sendEmptyMessage(6);
                return;
        }
    }

    public void a(int eventType, Object objs) {
        if (VoiceSearchActivity.DEBUG) {
            Log.d("VoiceSearchActivity", "status:" + eventType);
        }
        // 0 posts message 1 (onReadyForSpeech) and 4 posts message 2 (onSpeechEnd); types other
        // than these and 5 and 61440 are dropped.
        switch (eventType) {
            case 0:
                this.activity.handler.sendEmptyMessage(1);
                return;
            case 4:
                this.activity.handler.sendEmptyMessage(2);
                return;
            case 5:
                // The payload travels as message.obj; VoiceSearchHandler casts it to j, so a
                // payload of any other type would fail there.
                Message result = this.activity.handler.obtainMessage(4, objs);
                this.activity.handler.sendMessage(result);
                return;
            case 61440:
                this.activity.handleErrorCode(eventType);
                return;
            default:
                return;
        }
    }
}
