/*
 * Keeps reusable DataChunk buffers for the download path. Chunks come from obtain and, once a
 * worker has written them, return through recycle into a separate used queue. When the free queue
 * runs dry, obtain moves that used queue back into it in one batch. preallocate fills the free
 * queue once per reset, and beyond that obtain creates new chunks until the allocated counter
 * reaches 200.
 */
package com.downloader.core;

import java.util.LinkedList;
import java.util.Queue;

public class BufferPool {

    private Queue<DataChunk> freeChunks = null;
    private Queue<DataChunk> usedChunks = null;

    private boolean filled = false;
    /**
     * Starts at 100 rather than 0, so with the cap of 200 obtain can create at most 100 chunks of
     * its own after construction or each reset; preallocated chunks are not counted.
     */
    private int allocated = 100;

    public BufferPool() {
        freeChunks = new LinkedList<DataChunk>();
        usedChunks = new LinkedList<DataChunk>();

        filled = false;
    }

    public void reset() {
        freeChunks.clear();
        usedChunks.clear();

        filled = false;
        allocated = 100;
    }

    /**
     * Only the first call after construction or reset adds chunks; later calls are ignored
     * whatever count they pass.
     */
    public void preallocate(int count) {
        if (!filled) {
            for (int i = 0; i < count; i++) {
                DataChunk chunk = new DataChunk();
                freeChunks.offer(chunk);
            }

            filled = true;
        }
    }

    public void recycle(DataChunk chunk) {
        synchronized (usedChunks) {
            usedChunks.offer(chunk);
        }
    }

    synchronized public DataChunk obtain() {

        if (freeChunks.size() == 0 && usedChunks.size() != 0) {
            synchronized (usedChunks) {
                freeChunks.addAll(usedChunks);
                usedChunks.clear();
            }
        }

        DataChunk chunk = freeChunks.poll();

        if (chunk == null) {

            // At the cap it sleeps 200 ms and calls itself again, so the caller waits until a
            // worker recycles a chunk. recycle locks usedChunks rather than the pool, so it is not
            // blocked by this wait.
            if (allocated >= 200) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                chunk = obtain();

            } else {
                chunk = new DataChunk();
                allocated++;
            }
        }

        return chunk;
    }
}
