package com.baidu.searchbox.pad.stats;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.AppUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the pad's protocol work: owns the volley RequestQueue that the protocol requests go
 * through (responses are delivered on the main thread), and one background thread for tasks and
 * delayed start-up work.
 */
public final class ProtocolExecutor {
    private static ProtocolExecutor sInstance;
    private static ScheduledExecutorService sScheduler;

    private final Context mContext;
    private RequestQueue mRequestQueue;

    private ProtocolExecutor(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static synchronized ProtocolExecutor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProtocolExecutor(context);
        }
        return sInstance;
    }

    public static ProtocolExecutor getInstance() {
        return getInstance(SearchBox.getAppContext());
    }

    /** The background thread that runs executed and scheduled tasks, in order. */
    public static synchronized ScheduledExecutorService getScheduler() {
        if (sScheduler == null) {
            sScheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = AppUtils.newThread(runnable, "ProtocolExecutor");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sScheduler;
    }

    /** Queues the volley request; the queue is started on first use. */
    public synchronized void addRequest(Request<?> request) {
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(this.mContext);
        }
        this.mRequestQueue.add(request);
    }

    public void execute(Runnable task) {
        getScheduler().execute(task);
    }
}
