/*
 * Parameters for one download. The first constructor marks the request simple and leaves headers
 * and range unset, while the second carries headers and a byte range. In both, a null allowMetered
 * becomes false through Boolean.TRUE.equals.
 */
package com.downloader.core;

import java.util.HashMap;

public class TaskRequest {
    /**
     * Defaults to -1. submit appends the id to the key only when it is above -1, and for a simple
     * direct task without one it takes the id from a new database row.
     */
    public long taskId = -1;
    public boolean isSimple;
    public String userAgent;
    public String tag;
    public boolean allowMetered = false;
    public boolean forceResume = false;

    public String uri;
    public String fileName;
    public String filePath;

    public HashMap<String, String> headers;

    /**
     * switchTaskType fills these from the task's currentBytes and totalBytes.
     */
    public long rangeStart;
    public long rangeEnd;

    public TaskRequest(String uri, long taskId, String name, String path, String userAgent, Boolean allowMetered, String tag) {
        this.isSimple = true;
        this.taskId = taskId;
        this.uri = uri;
        this.fileName = name;
        this.filePath = path;
        this.userAgent = userAgent;
        this.allowMetered = Boolean.TRUE.equals(allowMetered);
        this.tag = tag;
    }

    public TaskRequest(String uri, long taskId, String name, String path, String userAgent, Boolean allowMetered, HashMap<String, String> headers, long rangeStart, long rangeEnd, String taskTag) {
        this.isSimple = false;
        this.taskId = taskId;
        this.uri = uri;
        this.fileName = name;
        this.filePath = path;
        this.userAgent = userAgent;
        this.allowMetered = Boolean.TRUE.equals(allowMetered);
        this.headers = headers;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.tag = taskTag;
    }

}
