/*
 * Singleton buffer between the speed loggers and an app-private file. addRecord queues JSON
 * strings in memory and, once ten are queued, hands a copy to SpeedFileUpdateTask. The task
 * appends each string as one Base64 line, asks StatsUploader to upload, then deletes the file once
 * it reaches 10240 bytes. The line count is mirrored in shared preferences, so isFull keeps its
 * value across restarts, and clear resets the file and the count together. setPaused stops batch
 * hand-off and trimming but not queuing.
 */
package com.baidu.searchbox.util.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.stats.StatsUploader;
import com.baidu.searchbox.util.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class SpeedFileCache {
    private static final boolean debug = SearchBox.DEBUG;
    /**
     * Derived from a fixed string's MD5, so the file name is the same on every run.
     */
    private static final String fileName = AppUtils.toMd5("baidusearch_speed".getBytes(), false);
    private static SpeedFileCache instance = null;
    private Context context;
    /**
     * While true, addRecord only queues, flushPending does nothing and trimIfOversized never
     * deletes.
     */
    private boolean paused = false;
    /**
     * Guarded by its own monitor, not the instance lock that writeLines, clear and readAllRecords
     * use.
     */
    private List<String> pendingWrites = null;
    /**
     * Lines written since the last clear; starts from the value saved in preferences.
     */
    private int recordCount;

    private SpeedFileCache(Context context) {
        this.pendingWrites = new ArrayList<>();
        this.context = context;
        this.recordCount = readRecordCount();
    }

    public static SpeedFileCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeedFileCache.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton holds no activity.
                    instance = new SpeedFileCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * commit() writes synchronously on the calling thread.
     */
    private void saveRecordCount(int newCount) {
        SharedPreferences setingsPf = this.context.getSharedPreferences("settings_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setingsPf.edit();
        editor.putInt("key_speedflow_num", newCount);
        editor.commit();
        if (debug) {
            Log.d("SpeedFile", "updateSavedSpeedFlowNum " + newCount);
        }
    }

    /**
     * When speed upload is disabled, nothing is written, and the batch is lost because the caller
     * has already emptied its queue. On the main thread the task runs on a new thread so the file
     * work stays off it; elsewhere it runs inline.
     */
    private void scheduleWrite(List<String> lines) {
        StatsUploader uploader = StatsUploader.getInstance(this.context);
        if (uploader.isSpeedUploadEnabled()) {
            Runnable runnable = new SpeedFileUpdateTask(this, lines);
            if (isMainThread()) {
                Thread t = AppUtils.newThread(runnable, "speed_update");
                t.start();
                return;
            }
            runnable.run();
        }
    }

    /**
     * Creates the file if it is absent; a failed create is only logged, and the File is returned
     * anyway.
     */
    private File getFile(String filename) {
        File mFile = new File(this.context.getFilesDir(), filename);
        try {
            if (!mFile.exists() && !mFile.createNewFile() && debug) {
                Log.e("SpeedFile", "error:createNewFile" + mFile.toString());
            }
        } catch (IOException e) {
            if (debug) {
                Log.e("SpeedFile", "error:" + e.getMessage());
            }
        }
        return mFile;
    }

    /** Appends each record as one Base64 line and persists the new record count. */
    synchronized void writeLines(List<String> lines) {
        if (debug) {
            Log.d("SpeedFile", "速度流缓存更新至文件");
        }
        File sdFile = getFile(fileName);
        BufferedWriter buf = null;
        try {
            // Append mode, so earlier batches stay until clear or trimIfOversized deletes the
            // file.
            buf = new BufferedWriter(new FileWriter(sdFile, true));
            for (String line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    // Decoded with the same flag in readAllRecords; empty records are skipped and
                    // not counted.
                    String base64Str = new String(Base64.encode(line.getBytes(), 2));
                    buf.append((CharSequence) base64Str);
                    this.recordCount++;
                    buf.newLine();
                }
            }
            buf.flush();
        } catch (IOException e) {
            if (debug) {
                Log.e("SpeedFile", "error:" + e.getMessage());
            }
        } finally {
            // The count is saved even after an IOException, so it includes lines appended before
            // the failure.
            saveRecordCount(this.recordCount);
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e3) {
                    if (debug) {
                        Log.e("SpeedFile", "error:" + e3.getMessage());
                    }
                }
            }
        }
    }

    private int readRecordCount() {
        SharedPreferences setingsPf = this.context.getSharedPreferences("settings_preference", Context.MODE_PRIVATE);
        int count = setingsPf.getInt("key_speedflow_num", 0);
        return count;
    }

    /**
     * Runs after each batch and deletes the whole file rather than trimming it.
     */
    final void trimIfOversized() {
        String filesDir = this.context.getFilesDir().toString();
        File saveFile = new File(filesDir + "/" + fileName);
        long fileSize = saveFile.length();
        if (fileSize >= 10240 && !this.paused) {
            clear();
        }
    }

    private boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Returns the decoded strings as JSON array text, or "" when the file is missing or empty. A
     * line that is not valid Base64 throws IllegalArgumentException, which ends reading, but lines
     * decoded before it are still returned. Example: a file of two lines yields a two-element
     * array of strings.
     */
    public synchronized String readAllRecords() {
        JSONArray records = new JSONArray();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(this.context.getFilesDir() + File.separator + fileName));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                if (!TextUtils.isEmpty(line)) {
                    byte[] base64Bytes = Base64.decode(line, 2);
                    String str = new String(base64Bytes);
                    records.put(str);
                }
            }
        } catch (FileNotFoundException e) {
            if (debug) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e2) {
            if (debug) {
                e2.printStackTrace();
            }
        } catch (IOException exception) {
            if (debug) {
                exception.printStackTrace();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    if (debug) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return records.length() != 0 ? records.toString() : "";
    }

    /**
     * The tenth queued record triggers a write of every queued record. While paused, the queue
     * keeps growing, and the next unpaused addRecord or flushPending writes all of it.
     */
    public void addRecord(String record) {
        if (!TextUtils.isEmpty(record)) {
            if (debug) {
                Log.d("SpeedFile", "写入速度流缓存：" + record);
            }
            synchronized (this.pendingWrites) {
                this.pendingWrites.add(record);
                // scheduleWrite is called while the queue lock is held, so when it runs inline the
                // whole write and upload happen under that lock.
                if (this.pendingWrites.size() >= 10 && !this.paused) {
                    List<String> pendingWritesCopy = new ArrayList<>(this.pendingWrites);
                    this.pendingWrites.clear();
                    scheduleWrite(pendingWritesCopy);
                }
            }
        }
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    public synchronized void clear() {
        this.context.deleteFile(fileName);
        this.recordCount = 0;
        saveRecordCount(this.recordCount);
    }

    /**
     * Writes whatever is queued regardless of count, and does nothing while paused.
     */
    public void flushPending() {
        if (!this.paused) {
            synchronized (this.pendingWrites) {
                List<String> lines = new ArrayList<>(this.pendingWrites);
                this.pendingWrites.clear();
                if (!lines.isEmpty()) {
                    scheduleWrite(lines);
                }
            }
        }
    }

    /**
     * Counts lines written to the file, not records in the in-memory queue.
     */
    public synchronized boolean isFull() {
        return this.recordCount >= 10;
    }
}
