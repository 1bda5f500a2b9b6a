/*
 * Runs on the manager's looper thread and handles three message codes. Code 0 starts the next
 * pending task and re-posts itself every 5 seconds. Code 1 resets the buffer pool when nothing is
 * active or pending, and code 2 sends pending statistics.
 */
package com.downloader.core;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

    final LooperThread thread;

    DownloadHandler(LooperThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.thread.manager.startNextTask();
            this.thread.manager.handler.sendEmptyMessageDelayed(0, 5000);

        } else if (msg.what == 1) {
            try {
                // This is the semaphore submit holds while it adds and queues tasks, so the idle
                // check cannot interleave with a submission.
                this.thread.manager.semaphore.acquire();
                if (this.thread.manager.activeTasks.size() == 0
                        && this.thread.manager.pendingQueue.size() == 0) {
                    this.thread.manager.bufferPool.reset();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                this.thread.manager.semaphore.release();
            }
        } else if (msg.what == 2) {
            this.thread.manager.monitor.sendPending();
        }
    }
}
