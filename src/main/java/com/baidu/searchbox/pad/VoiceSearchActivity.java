package com.baidu.searchbox.pad;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBox;
import com.baidu.voicerecognition.android.c;

import java.util.List;

/**
 * The voice search screen. It listens as it opens: the mic image follows the input level while
 * the user speaks, "done" (or the end of speech) starts the recognition, and the best phrase
 * becomes a voice search in the main screen, the other candidates going along as suggestions.
 * Recognizer callbacks come in through VoiceRecognitionListener as messages of VoiceSearchHandler.
 */
public class VoiceSearchActivity extends BaseActivity implements View.OnClickListener {
    static final boolean DEBUG = SearchBox.DEBUG;

    /** The screen's steps: opening, listening, recognizing, failed. */
    enum ENUMSTATUS {
        ENUM_INIT, ENUM_BEGIN, ENUM_RECOGNIZE, ENUM_ERROR
    }

    Handler handler;
    /** Set while the recognizer takes sound; the volume monitor runs as long as it is. */
    volatile boolean isListening;
    /**
     * Volatile, being set and read from more than one thread; null means no monitor runs.
     */
    volatile Thread volumeMonitorThread;
    volatile ENUMSTATUS status = ENUMSTATUS.ENUM_INIT;
    ImageView micImage;
    ImageView animationView;
    AnimationDrawable frameAnimation;
    TextView hintText;
    Button speakButton;
    Button actionButton;
    /** The drawable keeps its callback weakly, so the activity holds it. */
    private FrameAnimationCallback frameCallback;
    private VoiceRecognitionListener listener;
    /** What the error screen says, chosen by handleErrorCode. */
    private int errorHint = R.string.voice_error;

    /**
     * Handler, listener and frame callback are made once per activity; a session itself starts in
     * onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_search);
        micImage = (ImageView) findViewById(R.id.voice_mic);
        animationView = (ImageView) findViewById(R.id.voice_animation);
        hintText = (TextView) findViewById(R.id.voice_hint);
        speakButton = (Button) findViewById(R.id.voice_speak);
        actionButton = (Button) findViewById(R.id.voice_action);
        speakButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        handler = new VoiceSearchHandler(this);
        listener = new VoiceRecognitionListener(this);
        frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_recognizing);
        animationView.setImageDrawable(frameAnimation);
        // Frames are scheduled on the handler, so the action button comes back after one round.
        frameCallback = new FrameAnimationCallback(this);
        frameAnimation.setCallback(frameCallback);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart opens a fresh session, so coming back to the screen listens again; onStop
        // ends the previous one.
        startRecognition();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared first so the volume monitor ends along with the session.
        isListening = false;
        c.a(this).cancel();
        // Animation and audio focus are released here, as onStart requests them again.
        frameAnimation.stop();
        AudioFocusManager.create(this).abandonFocus();
    }

    @Override
    public void onClick(View v) {
        if (v == speakButton) {
            // While listening the tap goes to the handler, after an error it opens a new session,
            // and in any other state it is ignored.
            if (status == ENUMSTATUS.ENUM_BEGIN) {
                handler.sendEmptyMessage(8);
            } else if (status == ENUMSTATUS.ENUM_ERROR) {
                startRecognition();
            }
        } else if (v == actionButton) {
            // Closes the screen; onStop then cancels the session.
            finish();
        }
    }

    /** Opens a new session: other apps' sound pauses and the mic shows until the recognizer is ready. */
    void startRecognition() {
        // In this state onClick ignores speak taps until onReadyForSpeech moves to listening.
        status = ENUMSTATUS.ENUM_INIT;
        frameAnimation.stop();
        animationView.setVisibility(View.GONE);
        micImage.setImageResource(R.drawable.mic_1);
        micImage.setVisibility(View.VISIBLE);
        actionButton.setEnabled(true);
        // Focus is taken before listening starts and given back in onStop and showError.
        AudioFocusManager.create(this).requestFocus();
        c.a(this).startListening(listener);
        handler.sendEmptyMessage(7);
    }

    /** Runs the volume monitor unless one still runs. */
    void startVolumeMonitor() {
        // Only a null field starts a thread, so the field must go back to null when a monitor ends
        // for a later session to get one.
        if (volumeMonitorThread == null) {
            volumeMonitorThread = new Thread(new VolumeMonitorRunnable(this));
            volumeMonitorThread.start();
        }
    }

    /**
     * From here on a speak tap counts as "done".
     */
    void onReadyForSpeech() {
        status = ENUMSTATUS.ENUM_BEGIN;
        speakButton.setEnabled(true);
        hintText.setText(R.string.voice_speak_now);
    }

    /** "Done": the recognizer stops taking sound and goes on to its result. */
    void stopRecognition() {
        // Disabled at once against a second tap; showError is what enables it again.
        speakButton.setEnabled(false);
        c.a(this).stopListening();
    }

    void onSpeechEnd() {
        // Both buttons go off, so the screen cannot be closed until the frame callback brings the
        // action button back.
        status = ENUMSTATUS.ENUM_RECOGNIZE;
        speakButton.setEnabled(false);
        hintText.setText(R.string.voice_recognizing);
        micImage.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
        // Started from a post rather than directly, after the view has been made visible.
        handler.post(new StartAnimationRunnable(this));
    }

    /** The best phrase is searched for in the main screen; the others go along as suggestions. */
    void onResults(List<String> results, String origin) {
        if (DEBUG) {
            Log.d("VoiceSearchActivity", "results: " + results + " heard: " + origin);
        }
        frameAnimation.stop();
        Intent intent = new Intent("com.baidu.searchbox.pad.action.VOICE_SEARCH");
        intent.setClass(this, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity, so the search lands in the
        // main screen already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // -1 when the intent that opened this screen had no actor.
        intent.putExtra("extra_key_actor", getIntent().getIntExtra("extra_key_actor", -1));
        // results must hold at least one phrase; get(0) throws on an empty list.
        intent.putExtra("extra_key_query", results.get(0));
        // The whole list, best phrase included, goes along as suggestions.
        intent.putExtra("extra_key_suggestions", results.toArray(new String[results.size()]));
        startActivity(intent);
        finish();
    }

    /** Keeps the message for the error that follows. */
    void handleErrorCode(int errorCode) {
        // Any code but no-match and no-speech falls back to the general message; the last code
        // seen wins.
        if (errorCode == c.ERROR_NO_MATCH) {
            errorHint = R.string.voice_error_no_match;
        } else if (errorCode == c.ERROR_NO_SPEECH) {
            errorHint = R.string.voice_error_no_speech;
        } else {
            errorHint = R.string.voice_error;
        }
    }

    void onNetworkError() {
        // A network error ignores errorHint and always shows the network message.
        showError(R.string.voice_error_network);
    }

    void onRecognitionError() {
        showError(errorHint);
    }

    /** The session is over: the hint says why and the speak button offers another try. */
    private void showError(int hint) {
        // In the error state a speak tap starts again (see onClick) and the action button closes
        // the screen.
        status = ENUMSTATUS.ENUM_ERROR;
        frameAnimation.stop();
        animationView.setVisibility(View.GONE);
        micImage.setImageResource(R.drawable.mic_1);
        micImage.setVisibility(View.VISIBLE);
        hintText.setText(hint);
        speakButton.setText(R.string.voice_retry);
        speakButton.setEnabled(true);
        actionButton.setEnabled(true);
        // Focus goes back as soon as the session fails; a retry requests it again.
        AudioFocusManager.create(this).abandonFocus();
    }
}
