/*
 * Starts a fixed number of DownloadWorker runnables, each on its own thread of a fixed pool.
 * dispatch keeps the chunks of one key on the worker that already has that file open, so they are
 * written in dispatch order by one thread. A key with no open file goes to the worker with the
 * shortest queue. release closes a key's file on the worker holding it.
 */
package com.downloader.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerPool {

    private ExecutorService executor = null;
    private DownloadWorker[] workers = null;
    private int poolSize = 3;

    public WorkerPool(int size) {
        this.poolSize = size;
        this.executor = Executors.newFixedThreadPool(this.poolSize);
        this.workers = new DownloadWorker[this.poolSize];

        for (int i = 0; i < this.poolSize; i++) {
            this.workers[i] = new DownloadWorker();
            this.executor.execute(this.workers[i]);
        }
    }

    public void dispatch(DataChunk chunk) {

        for (DownloadWorker worker : this.workers) {
            if (worker.hasOpenFile(chunk.key)) {
                worker.enqueue(chunk);
                return;
            }
        }

        DownloadWorker target = null;

        // Only a strictly shorter queue replaces the target, so ties keep the earlier worker; e.g.
        // sizes 3, 1, 1 pick the second worker.
        for (DownloadWorker worker : this.workers) {
            if (target == null || target.getQueueSize() > worker.getQueueSize()) {
                target = worker;
            }
        }

        target.enqueue(chunk);
    }

    public void release(String key) {

        for (DownloadWorker worker : this.workers) {
            // Stops at the first worker holding the key; close errors are printed, not thrown.
            if (worker.hasOpenFile(key)) {

                try {
                    worker.closeFile(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
        }
    }
}
