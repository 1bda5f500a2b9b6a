package com.baidu.searchbox;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs background work on one worker thread. While not ready (during start-up), executed tasks
 * wait and are run in order once {@link #setReady(boolean)} sets ready again.
 */
public final class TaskScheduler {
    private static Handler handler;
    private static boolean ready = true;
    private static final List<Runnable> waiting = new ArrayList<>();

    private TaskScheduler() {
    }

    /**
     * Built on first use and synchronized, so concurrent first calls start only one worker thread
     * and every task shares its queue.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("TaskScheduler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Runs the task on the worker thread, or keeps it until ready. The name labels the task. */
    public static synchronized void execute(Runnable task, String name) {
        if (ready) {
            getHandler().post(task);
        } else {
            waiting.add(task);
        }
    }

    /**
     * Goes straight to the handler and skips the ready check, so this runs even while execute is
     * holding tasks.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    public static synchronized void setReady(boolean isReady) {
        ready = isReady;
        if (ready) {
            // Posted in the order they were kept, so they run in execute order on the single
            // worker thread.
            for (Runnable task : waiting) {
                getHandler().post(task);
            }
            // Cleared only after posting; a later setReady(true) posts nothing twice.
            waiting.clear();
        }
    }
}
