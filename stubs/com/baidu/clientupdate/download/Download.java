/*
 * Stand-in for the client-update SDK's download record: the package file being downloaded, where
 * from, and the state the SDK reports it in.
 */
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    public enum DownloadState {
        WAITING,
        DOWNLOADING,
        FINISH,
        FAILED,
        CANCEL
    }

    public final String url;
    public final String fileName;
    private DownloadState state = DownloadState.WAITING;

    public Download(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public DownloadState getState() {
        return this.state;
    }

    void setState(DownloadState state) {
        this.state = state;
    }
}
