/*
 * Mutable event record for listeners; each sender fills only the fields its status uses.
 */
package com.downloader.core;

public class TaskMessage {
    public int status;
    public String key;
    public long id;
    public String filePath;

    public long currentBytes;
    public long totalBytes;
    public long speed;
    public String error;
    public String detail;
    public String tag;
}
