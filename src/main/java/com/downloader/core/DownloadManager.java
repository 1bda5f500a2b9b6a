/*
 * Coordinates download tasks. submit registers a DirectTask or SegmentedTask under a key made of
 * the uri plus the task id, and scheduleTask puts it on a priority queue. Handler message 0 calls
 * startNextTask, which starts one queued task per call while fewer than five are active. Tasks
 * report back through updateStatus, which drops them from the active list according to status and
 * posts message 0 to fill the slot. The manager also owns the buffer pool, worker pool, database
 * and statistics monitor, and fans events out to listeners.
 */
package com.downloader.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.analytics.stats.client.StatsMonitor;
import com.downloader.task.DirectTask;
import com.downloader.task.DownloadTask;
import com.downloader.task.SegmentedTask;
import com.util.NetworkUtils;

import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Maps the key (uri followed by the task id) to its task; DownloadWorker finds tasks here by
     * chunk key, and a missing key makes updateStatus and switchTaskType return early.
     */
    private ConcurrentHashMap<String, DownloadTask> tasks;
    PriorityQueue<DownloadTask> pendingQueue;
    List<DownloadTask> activeTasks;

    private List<TaskListener> listeners;

    private TaskDatabase database;
    BufferPool bufferPool;
    private WorkerPool workerPool;

    private int maxConcurrent = 5;
    StatsMonitor monitor;
    /**
     * Fair single permit shared with DownloadHandler's idle check, so a buffer pool reset cannot
     * run while submit is registering a task.
     */
    final Semaphore semaphore = new Semaphore(1, true);
    Context context;

    Thread workerThread = null;
    Looper looper;
    /**
     * Assigned by LooperThread on the thread started below; submit, updateStatus and
     * switchTaskType all post to it.
     */
    Handler handler;

    BroadcastReceiver connectivityReceiver;

    public DownloadManager(Context context) {

        this.context = context;
        this.tasks = new ConcurrentHashMap<String, DownloadTask>();
        this.pendingQueue = new PriorityQueue<DownloadTask>();
        this.activeTasks = new CopyOnWriteArrayList<DownloadTask>();
        this.listeners = new CopyOnWriteArrayList<TaskListener>();
        this.database = new TaskDatabase(context);
        this.bufferPool = new BufferPool();
        this.workerPool = new WorkerPool(3);
        this.monitor = new StatsMonitor(context);

        startLooperThread();

        // Receiver registration runs on a separate thread that calls registerReceiver and then
        // refreshes the network state.
        new NetworkRegistrar(this, context).start();
    }

    private void startLooperThread() {
        workerThread = new Thread(new LooperThread(this));
        workerThread.start();
    }

    /**
     * Returns without change when maxConcurrent tasks are active or the queue is empty. The polled
     * entry is looked up again by key, so a task that switchTaskType replaced in the map starts in
     * its current form. If the key is gone or that task has status 1006, it recurses to try the
     * next queued task.
     */
    synchronized final void startNextTask() {
        if (activeTasks.size() >= maxConcurrent || pendingQueue.size() <= 0) {
            return;
        }

        DownloadTask task = pendingQueue.poll();
        task = this.tasks.get(task.getKey());

        if (task == null || task.status == 1006) {
            startNextTask();
        } else {
            activeTasks.add(task);
            task.start();
        }
    }

    /**
     * Returns the request's taskId, except for two cases. A simple DirectTask without an id
     * returns the new database row id, and a SegmentedTask returns its own id. A key that is
     * already registered only reschedules the existing task. Both paths then preallocate 100
     * chunks (first time only) and replace any delayed message 0 with an immediate one.
     */
    public long submit(TaskRequest request) {

        long id = request.taskId;

        try {
            semaphore.acquire();
            String key = request.uri;

            // Example: uri "u" with taskId 7 gives key "u7". With taskId -1 the key stays "u" for
            // the look-up, and a new simple direct task then gets its row id appended, e.g. "u12".
            if (request.taskId > -1) {
                key += request.taskId;
            }

            if (this.tasks.containsKey(key)) {
                scheduleTask(this.tasks.get(key));
            } else {
                // A DirectTask is built when NetworkUtils.getNetworkType returns 1, otherwise a
                // SegmentedTask; only the direct simple case inserts a database row here.
                if (NetworkUtils.getNetworkType(this.context) == 1) {

                    DirectTask directTask = new DirectTask(this.context, request);

                    if (request.isSimple && request.taskId < 0) {
                        directTask.id = this.database.insert(directTask.uri, directTask.name,
                                directTask.path, 2);

                        id = directTask.id;
                        key += directTask.id;
                    }

                    this.tasks.put(key, directTask);

                    scheduleTask(directTask);

                } else {

                    SegmentedTask segmentedTask = new SegmentedTask(this.context,
                            request);

                    id = segmentedTask.id;

                    this.tasks.put(key, segmentedTask);

                    scheduleTask(segmentedTask);
                }
            }

            bufferPool.preallocate(100);
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);

        } catch (InterruptedException e) {
            // the request's own id is returned
        } finally {
            semaphore.release();
        }

        return id;
    }

    public ConcurrentHashMap<String, DownloadTask> getTasks() {
        return tasks;
    }

    /**
     * Tasks with status 1002, 1009 or 1001 are left as they are. Any other task gets status 1009,
     * so a task already waiting in the queue is not offered a second time. The offer holds the
     * manager's monitor, the same one startNextTask holds while polling.
     */
    public void scheduleTask(DownloadTask task) {

        if (task.status == 1002
                || task.status == 1009
                || task.status == 1001) {
            return;
        }

        task.status = 1009;

        synchronized (this) {
            this.pendingQueue.offer(task);
        }
    }

    /**
     * Duplicates are judged by hashCode alone, so a listener whose hashCode equals a registered
     * one is not added.
     */
    public void addListener(TaskListener listener) {
        boolean exists = false;

        for (TaskListener taskListener : this.listeners) {
            if (taskListener.hashCode() == listener.hashCode()) {
                exists = true;
            }
        }

        if (!exists) {
            this.listeners.add(listener);
        }
    }

    /**
     * Listeners run synchronously on the caller's thread, which for progress and error events is a
     * DownloadWorker thread.
     */
    public void notifyListeners(Object object) {
        for (TaskListener taskListener : this.listeners) {
            (taskListener).onEvent(object);
        }
    }

    /**
     * Statuses 1005, 1003 and 1006 drop the task from the active list but keep it in the map.
     * Statuses 1004 and 1008 remove it from both and re-arm message 1 for 30 seconds, so the
     * buffer pool resets only after 30 s with nothing active or pending. Every path past the
     * look-up then posts message 0.
     */
    public void updateStatus(String key, long id) {
        if (id > 0) {
            key += id;
        }

        DownloadTask downloadTask = this.tasks.get(key);
        if (downloadTask == null) {
            return;
        }

        if (downloadTask.status == 1005
                || downloadTask.status == 1003) {
            this.activeTasks.remove(downloadTask);

        } else if (downloadTask.status == 1004
                || downloadTask.status == 1008) {

            this.tasks.remove(key);
            this.activeTasks.remove(downloadTask);

            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 30 * 1000);

        } else if (downloadTask.status == 1006) {
            this.activeTasks.remove(downloadTask);
        }

        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Rebuilds a TaskRequest from the task's fields; non-simple tasks also pass their headers,
     * with currentBytes and totalBytes as the range. Type 2 puts a DirectTask and type 1 a
     * SegmentedTask under the same key. The old task is stopped and dropped from the active list
     * before the new one is queued. Any other type changes nothing but still posts message 0.
     */
    public void switchTaskType(String key, long id, int type) {
        if (id > 0) {
            key += id;
        }

        DownloadTask task = this.tasks.get(key);
        if (task == null) {
            return;
        }
        TaskRequest request;

        if (task.isSimple) {
            request = new TaskRequest(task.uri, task.id, task.path, task.name,
                    task.userAgent, false, task.tag);

        } else {
            request = new TaskRequest(task.uri, task.id, task.path, task.name,
                    task.userAgent, false, task.headers, task.currentBytes, task.totalBytes, task.tag);
        }

        if (type == 2) {

            DirectTask directTask = new DirectTask(this.context, request);

            this.tasks.remove(key);
            this.tasks.put(key, directTask);

            task.stop(false);

            this.activeTasks.remove(task);

            scheduleTask(directTask);

        } else if (type == 1) {

            SegmentedTask segmentedTask = new SegmentedTask(this.context,
                    request);

            this.tasks.remove(key);
            this.tasks.put(key, segmentedTask);

            task.stop(false);

            this.activeTasks.remove(task);

            scheduleTask(segmentedTask);

        }

        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public StatsMonitor getMonitor() {
        return monitor;
    }

    public TaskDatabase getDatabase() {
        return database;
    }

    public BufferPool getBufferPool() {
        return bufferPool;
    }

    public WorkerPool getWorkerPool() {
        return workerPool;
    }

}
