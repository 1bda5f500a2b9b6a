/*
 * Holds up to 16 KiB of bytes to write at offset into task key's file.
 */
package com.downloader.core;

public class DataChunk {
    public byte[] buffer;
    public long offset;
    public int length;
    public String key;

    public DataChunk() {
        this.buffer = new byte[16 * 1024];
    }

}
