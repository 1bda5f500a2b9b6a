// Stands in for the maker's voice recognition SDK (not in the tree): its recognizer, kept under
// the shrunk name the app's MicLevelRunnable calls (c.a(context).e()), here over the platform's
// android.speech.SpeechRecognizer.
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/** The app's one recognizer; each session runs on a new platform recognizer. */
public class c {
    /** First of the network error codes (network timeout, network, server, disconnected, busy server). */
    public static final int ERROR_NETWORK = 262144;
    /** Other errors: this base with the platform's error code. */
    public static final int ERROR_RECOGNITION = 131072;
    public static final int ERROR_NO_SPEECH = ERROR_RECOGNITION | SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
    public static final int ERROR_NO_MATCH = ERROR_RECOGNITION | SpeechRecognizer.ERROR_NO_MATCH;

    private static c instance;

    private final Context context;
    private SpeechRecognizer recognizer;
    /** The input level of the running session, 0 to 100. */
    private volatile float level;

    private c(Context context) {
        this.context = context;
    }

    /** The recognizer of the application the context belongs to. */
    public static synchronized c a(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new c(appContext);
        }
        return instance;
    }

    /** The current input level, 0 (silence) to 100. */
    public float e() {
        return level;
    }

    /** Starts a session (ending any running one) that reports to the listener. Main thread only. */
    public void startListening(g listener) {
        cancel();
        level = 0;
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new Session(listener));
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizer.startListening(intent);
    }

    /** Stops taking sound; the session goes on to its result. */
    public void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /** Drops the running session without a result. */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    /** Turns the platform's callbacks into the SDK's statuses, events and error codes. */
    private class Session implements RecognitionListener {
        private final g listener;

        Session(g listener) {
            this.listener = listener;
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            listener.a(0, null);
        }

        @Override
        public void onBeginningOfSpeech() {
            listener.b(65538, null);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // The platform reports about -2 dB (silence) to 10 dB (loud).
            level = Math.max(0, Math.min(100, (rmsdB + 2) * 100 / 12));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            level = 0;
            listener.a(4, null);
        }

        @Override
        public void onError(int error) {
            level = 0;
            int code;
            switch (error) {
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    code = ERROR_NETWORK;
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    code = ERROR_NETWORK + 1;
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    code = ERROR_NETWORK + 2;
                    break;
                case SpeechRecognizer.ERROR_SERVER_DISCONNECTED:
                    code = ERROR_NETWORK + 3;
                    break;
                case SpeechRecognizer.ERROR_TOO_MANY_REQUESTS:
                    code = ERROR_NETWORK + 4;
                    break;
                default:
                    code = ERROR_RECOGNITION | error;
                    break;
            }
            listener.a(0, code);
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> found = results == null ? null
                    : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (found == null || found.isEmpty()) {
                onError(SpeechRecognizer.ERROR_NO_MATCH);
                return;
            }
            List<String> candidates = new ArrayList<String>(found);
            listener.a(5, new j(candidates, found.get(0)));
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
