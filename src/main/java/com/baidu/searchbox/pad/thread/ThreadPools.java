/*
 * Holds one fixed pool of three daemon threads, built when the class loads, and getExecutor
 * returns that same executor to every caller; being daemons, its threads do not keep the process
 * alive.
 */
package com.baidu.searchbox.pad.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The shared pool of background threads for work kept off the UI thread. */
public final class ThreadPools {
    /**
     * Numbers the pool's threads in creation order, so the first one made is named "pool-1" and
     * the second "pool-2".
     */
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "pool-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPools() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
