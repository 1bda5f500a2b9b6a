/*
 * Writes downloaded chunks to disk on a worker thread. enqueue opens one RandomAccessFile per key,
 * sends status 1001 before a task's first chunk and puts the chunk on a bounded queue. run takes
 * chunks one at a time, writes them at their offsets and reports progress (1002), completion
 * (1008) or a write error (1005). These reports go to the manager's listeners and updateStatus.
 * openFiles is shared by the enqueueing thread and the run thread under its own lock, and each
 * chunk taken from the queue goes back to the buffer pool.
 */
package com.downloader.core;

import android.content.ContentValues;
import android.text.TextUtils;

import com.util.FileAccess;
import com.util.NetworkUtils;
import com.downloader.task.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DownloadWorker implements Runnable {

    private static final String TAG = DownloadWorker.class.getSimpleName();
    /**
     * Holds up to 1000 chunks; once full, put in enqueue blocks the producing thread.
     */
    private BlockingQueue<DataChunk> pendingChunks;
    private HashMap<String, RandomAccessFile> openFiles;

    /**
     * Reused for every progress event from this worker, so a listener that keeps the object sees
     * its fields change with later chunks.
     */
    private TaskMessage message = null;

    public DownloadWorker() {
        this.pendingChunks = new ArrayBlockingQueue<DataChunk>(1000);
        this.openFiles = new HashMap<String, RandomAccessFile>();

        this.message = null;
    }

    /**
     * Writes chunk.length bytes at chunk.offset and sets currentBytes to the end of this chunk
     * rather than adding to a running sum. Example: offset 32768 and length 16384 give 49152, and
     * with totalBytes 49152 it returns true. Until then, simple tasks save current_bytes to their
     * database row when more than 1.5 s have passed since lastSaveTime.
     */
    private boolean writeChunk(DataChunk chunk) throws IOException {
        boolean finished = false;

        DownloadTask task = DownloadService2.getInstance(null).getManager().getTasks().get(chunk.key);

        RandomAccessFile file = null;

        try {
            synchronized (this.openFiles) {
                file = this.openFiles.get(chunk.key);
            }

            // If this key has no open file or no task, the NullPointerException propagates to run,
            // where the generic catch only prints it.
            file.seek(chunk.offset);
            file.write(chunk.buffer, 0, chunk.length);

            task.currentBytes = chunk.offset + chunk.length;

            if (task.currentBytes >= task.totalBytes) {
                finished = true;
            } else if (task.isSimple && System.currentTimeMillis() - task.lastSaveTime > 1500) {
                ContentValues values = new ContentValues();
                values.put("current_bytes", task.currentBytes);

                DownloadService2.getInstance(null).getManager().getDatabase().update(values, "_id=?", new String[]{String.valueOf(task.id)});
                task.lastSaveTime = System.currentTimeMillis();
            }

        } catch (IOException ioexception) {
            throw ioexception;
        } catch (NullPointerException nullpointerexception) {
            throw nullpointerexception;
        }

        return finished;
    }

    /**
     * Ensures task.path exists as a directory; mkdir creates only the last element, not missing
     * parents. On first use it fills task.filePath from the path plus a name and suffix from
     * NetworkUtils, and stores it in the row of simple tasks. It then sets task.file and task.name
     * from that path and opens the file for reading and writing.
     */
    private RandomAccessFile openFile(String key) throws IOException {

        DownloadTask task = DownloadService2.getInstance(null).getManager().getTasks().get(key);
        File file = new File(task.path);

        if (!file.exists()) {
            file.mkdir();
        }

        if (TextUtils.isEmpty(task.filePath)) {
            task.filePath = NetworkUtils.resolveFilePath(task.path + File.separator + NetworkUtils.getFileName(task.uri, task.name, task.userAgent), NetworkUtils.getFileSuffix(task.uri, task.name, task.userAgent));

            if (task.isSimple) {
                ContentValues values = new ContentValues();
                values.put("data", task.filePath);

                DownloadService2.getInstance(null).getManager().getDatabase().update(values, "_id=?", new String[]{String.valueOf(task.id)});
            }
        }

        task.file = new File(task.filePath);
        task.name = task.file.getName();

        RandomAccessFile accessFile = new FileAccess(task.filePath, "rw");
        return accessFile;
    }

    public int getQueueSize() {
        return this.pendingChunks.size();
    }

    /**
     * The check, open and registration run under the openFiles lock, so one key is not opened
     * twice on this worker. If opening fails, the task gets status 1005 and the error goes to
     * listeners and updateStatus. Simple tasks also store status and bytes in the database. The
     * chunk is then neither queued nor recycled here.
     */
    public void enqueue(DataChunk chunk) {

        DownloadTask task = DownloadService2.getInstance(null).getManager().getTasks().get(chunk.key);

        synchronized (this.openFiles) {
        if (!this.openFiles.containsKey(chunk.key)) {

            RandomAccessFile accessFile;

            try {
                accessFile = openFile(chunk.key);

            } catch (Exception e) {

                task.status = 1005;
                TaskMessage errorMessage = new TaskMessage();
                errorMessage.id = task.id;
                errorMessage.key = task.uri + task.id;
                errorMessage.filePath = task.filePath;
                errorMessage.totalBytes = task.totalBytes;
                errorMessage.currentBytes = task.currentBytes;

                errorMessage.error = e.toString();

                errorMessage.status = 1005;
                task.setMessage(errorMessage);
                DownloadService2.getInstance(null).getManager().notifyListeners(errorMessage);
                DownloadService2.getInstance(null).getManager().updateStatus(task.uri, task.id);

                if (task.isSimple) {
                    ContentValues values = new ContentValues();
                    values.put("status", task.status);
                    values.put("current_bytes", task.currentBytes);


                    DownloadService2.getInstance(null).getManager().getDatabase().update(values, "_id=?", new String[]{String.valueOf(task.id)});
                }

                return;
            }

            this.openFiles.put(chunk.key, accessFile);
        }
        }

        // Clearing firstChunk here means later chunks of the same task object skip this message;
        // it carries totalBytes and tag but no currentBytes.
        if (task.firstChunk) {
            task.firstChunk = false;

            TaskMessage startMessage = new TaskMessage();
            startMessage.id = task.id;
            startMessage.key = task.uri + task.id;
            startMessage.filePath = task.filePath;
            startMessage.totalBytes = task.totalBytes;

            startMessage.status = 1001;
            startMessage.tag = task.tag;
            DownloadService2.getInstance(null).getManager().notifyListeners(startMessage);
        }

        try {
            // Blocks while 1000 chunks are waiting; an interrupt prints the stack trace and the
            // chunk is not queued.
            this.pendingChunks.put(chunk);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean hasOpenFile(String key) {
        synchronized (this.openFiles) {
            return this.openFiles.containsKey(key);
        }
    }

    /**
     * The entry is removed before close, so it is gone from openFiles even if close throws.
     */
    public void closeFile(String key) throws IOException {
        RandomAccessFile accessFile;
        synchronized (this.openFiles) {
            accessFile = this.openFiles.remove(key);
        }

        if (accessFile != null) {
            accessFile.close();
        }
    }

    /**
     * Loops forever, reading the manager from the singleton again on each pass.
     */
    @Override
    public void run() {

        this.message = new TaskMessage();
        DownloadManager manager = null;
        DataChunk chunk = null;
        DownloadTask task = null;

        while (true) {

            manager = DownloadService2.getInstance(null).getManager();
            chunk = null;

            try {
                chunk = this.pendingChunks.take();

                // Chunks of a task missing from the map or with status 1006 are not written.
                task = manager.getTasks().get(chunk.key);

                // the chunk is recycled in the finally block
                if (task == null || task.status == 1006) {
                    continue;
                }

                try {
                    // On completion the file is closed and unregistered first. The status-1008
                    // message, updateStatus and the statistics report with success true follow.
                    if (writeChunk(chunk)) {

                        RandomAccessFile file;
                        synchronized (this.openFiles) {
                            file = this.openFiles.remove(chunk.key);
                        }

                        if (file != null) {
                            try {
                                file.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        TaskMessage doneMessage = new TaskMessage();
                        task.status = 1008;

                        doneMessage.id = task.id;
                        doneMessage.key = task.uri + task.id;

                        doneMessage.status = 1008;

                        manager.notifyListeners(doneMessage);
                        manager.updateStatus(task.uri, task.id);

                        manager.getMonitor().report(task.statsInfo, true, null);

                    } else {
                        this.message.id = task.id;
                        this.message.key = task.uri + task.id;
                        this.message.filePath = task.filePath;
                        this.message.totalBytes = task.totalBytes;
                        this.message.currentBytes = task.currentBytes;

                        // Average bytes per second since task.startTime, e.g. 2,000,000 bytes
                        // after 4,000 ms gives 500,000. Because currentBytes is an end offset,
                        // bytes below a resumed start offset count too.
                        this.message.speed = (this.message.currentBytes * 1000) / (System.currentTimeMillis() - task.startTime);

                        this.message.status = 1002;

                        manager.notifyListeners(this.message);
                    }

                } catch (IOException e) {
                    // The file is closed and unregistered, so dispatch and enqueue treat a later
                    // chunk for this key as unopened. The error message is saved on the task
                    // through setMessage before listeners and updateStatus see it, and simple
                    // tasks store status and bytes.
                    e.printStackTrace();
                    task.status = 1005;

                    try {
                        closeFile(chunk.key);
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }

                    TaskMessage errorMessage = new TaskMessage();
                    errorMessage.id = task.id;
                    errorMessage.key = task.uri + task.id;
                    errorMessage.filePath = task.filePath;
                    errorMessage.totalBytes = task.totalBytes;
                    errorMessage.currentBytes = task.currentBytes;
                    errorMessage.error = e.toString();
                    errorMessage.status = 1005;
                    task.setMessage(errorMessage);
                    manager.notifyListeners(errorMessage);
                    manager.updateStatus(task.uri, task.id);

                    if (task.isSimple) {
                        ContentValues values = new ContentValues();
                        values.put("status", task.status);
                        values.put("current_bytes", task.currentBytes);

                        manager.getDatabase().update(values, "_id=?", new String[]{String.valueOf(task.id)});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Every taken chunk returns to the pool here, skipped or written, so producers can
                // obtain it again.
                manager.getBufferPool().recycle(chunk);
            }
        }
    }

}
