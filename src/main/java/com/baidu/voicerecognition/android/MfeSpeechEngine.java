/*
 * Runs a native speech-detection engine through JNI, fed with audio by a RecognitionSession. start
 * creates a session, and the session calls back into this class: onInit starts the native engine,
 * onAudioData sends samples and reports each detection result, and onFinish flushes or reports a
 * final result before tearing down. The fields task, started, engineReady and lastResult hold the
 * state these callbacks share. Callbacks from any session other than the current task are ignored.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

import android.util.Log;

final class MfeSpeechEngine implements EngineCallback {
    private static final String TAG = MfeSpeechEngine.class.getSimpleName();
    private RecognitionSession task;
    private ResultListener listener;
    /**
     * Output buffer for mfeGetCallbackData, reused on every detection, so data handed to the
     * listener is overwritten by the next call.
     */
    private byte[] buffer = new byte[8192];
    private boolean started = false;
    private boolean engineReady = false;
    /**
     * Detection code from the previous onAudioData call; onFinish uses it to decide whether to
     * flush the engine.
     */
    private int lastResult = 0;
    /**
     * Set by start and read later by onInit, because the native engine is started only after the
     * session reports init.
     */
    private int mode = -1;
    private JNI jni = new JNI();

    static {
        // The JNI methods need this native library, which is loaded once when the class is
        // initialized.
        System.loadLibrary("BDVoiceSearch_V3");
    }

    public MfeSpeechEngine() {
    }

    /**
     * Sample rate picks the second mfeInit argument: 16000 gives 4, while 8000 or any other rate
     * gives 0. Modes 0 and 1 apply different parameter sets, and any other mode returns false
     * without touching the engine. init, open and start each run even if an earlier one fails,
     * because each result is stored before they are combined.
     */
    private boolean initEngine(RecognitionSession session, int mode) {
        boolean ret = true;
        int sampleRate = session.getRecorder().getSampleRate();
        int vadMode;
        if (sampleRate == 8000) {
            vadMode = 0;
        } else if (sampleRate == 16000) {
            vadMode = 4;
        } else {
            vadMode = 0;
        }

        if (mode == 0) {

            jni.mfeSetParam(1, 250);
            jni.mfeSetParam(2, 400);
            jni.mfeSetParam(3, 15);
            jni.mfeSetParam(4, 5);
            jni.mfeSetParam(8, 8);
            jni.mfeSetParam(10, 0);
            jni.mfeSetParam(11, 0);
            jni.mfeSetParam(12, 0);


            boolean init = jni.mfeInit(sampleRate, vadMode) == 0;
            boolean open = jni.mfeOpen() == 0;
            boolean start = jni.mfeStart() == 0;
            ret = init && open && start;
        } else if (mode == 1) {
            jni.mfeSetParam(10, 1);
            jni.mfeSetParam(5, 60);
            jni.mfeSetParam(2, 2000);
            jni.mfeSetParam(3, 224);
            jni.mfeSetParam(9, 100);


            boolean init = jni.mfeInit(sampleRate, vadMode) == 0;
            boolean open = jni.mfeOpen() == 0;
            boolean start = jni.mfeStart() == 0;
            ret = init && open && start;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns false when the engine is already ready, so onInit reports failure instead of
     * starting it again; start stops a ready engine first.
     */
    private boolean startEngine(RecognitionSession session, int mode) {
        boolean ret;
        if (!engineReady) {
            ret = initEngine(session, mode);
            engineReady = ret;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Synchronized so teardown cannot interleave; the engineReady check makes a second call a
     * no-op.
     */
    private synchronized void stopEngine() {
        if (engineReady) {
            jni.mfeStop();
            jni.mfeClose();
            jni.mfeExit();
            engineReady = false;
        }
    }

    void cancel() {
        // Cleared before stopping the session, so callbacks that arrive during the stop are
        // ignored.
        started = false;
        if (task != null) {
            task.stop(true);
        }
    }

    @Override
    public void onError(int errorCode) {
        // listener is not null-checked here, so it must be set before an error can arrive.
        stopEngine();
        listener.onError(errorCode);
        task = null;
    }

    void start(Context context, RecognizerConfig config) {
        if (engineReady) {
            stopEngine();
        }
        int mode = config.mode;
        started = true;
        this.mode = mode;
        task = new RecognitionSession(context, this, config);
        task.start();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish(RecognitionSession session) {
        // If lastResult is 1, a null send flushes the engine before a final detect; if it is 0,
        // code 3 is reported with length 0; any other value reports nothing. The engine is stopped
        // either way.
        if (task == session) {
            if (started) {
                if (lastResult == 1) {
                    jni.mfeSendData(null, 0);
                    int ret_code = jni.mfeDetect();
                    int len = jni.mfeGetCallbackData(buffer, buffer.length);
                    if (listener != null) {
                        listener.onResult(ret_code, lastResult, buffer, len);
                    }
                } else if (lastResult == 0) {
                    if (listener != null) {
                        listener.onResult(3, lastResult, buffer, 0);
                    }
                }
            }
            task = null;
            stopEngine();
        }
    }

    @Override
    public void onProgress(RecognitionSession session, long currentSend) {
        if (task == session && started && listener != null) {
            listener.onProgress(currentSend);
        }
    }

    @Override
    public void onAudioData(RecognitionSession session, short[] data, int length) {
        // A failed send cancels without telling the listener. Codes 0 to 2 fetch callback data,
        // and other codes report length -1. The listener gets the previous code as lastResult; for
        // example, codes 1 then 2 report (2, 1, buffer, len) and then cancel.
        if (session == task && started) {
            int ret = jni.mfeSendData(data, length);
            if (ret != 0) {
                cancel();
            } else {
                int ret_code = jni.mfeDetect();
                int len = -1;
                if (ret_code == 0) {
                    len = jni.mfeGetCallbackData(buffer, buffer.length);
                } else if (ret_code == 1) {
                    len = jni.mfeGetCallbackData(buffer, buffer.length);
                } else if (ret_code == 2) {
                    len = jni.mfeGetCallbackData(buffer, buffer.length);
                }

                if (listener != null) {
                    listener.onResult(ret_code, lastResult, buffer, len);
                }

                if (ret_code > 1) {
                    cancel();
                }

                lastResult = ret_code;
            }
        }
    }

    @Override
    public boolean onInit(RecognitionSession session, boolean success) {
        boolean ready = false;
        // The native engine starts only if the session initialized, and task is set only when it
        // is ready.
        if (success) {
            ready = startEngine(session, mode);
            if (ready) {
                this.task = session;
            }
        }
        if (success && !ready) {
            Log.e(TAG, "init engine failure");
        }
        if (listener != null) {
            listener.onEngineInit(ready);
        }
        return ready;
    }

    /**
     * Unlike cancel, this leaves started true, so onFinish still reports a result.
     */
    void stop() {
        if (task != null) {
            task.stop(false);
        }
    }
}
