package com.baidu.searchbox.update;

/**
 * What the server says about a newer version of the app: whether it must be installed, its
 * version name, its description, and how a silent download is offered.
 */
public class UpdateInfo {
    private boolean force;
    private String versionStr;
    private String description;
    private String downloadCon;
    private String notifyType;
    private String notifyInfo;

    /**
     * Each setter stores the value as given, null included; nothing here checks or copies it.
     */
    public void setForce(boolean force) {
        this.force = force;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadCon(String downloadCon) {
        this.downloadCon = downloadCon;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setNotifyInfo(String notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    /**
     * False until setForce(true) is called, since a new instance starts unforced.
     */
    public boolean isForce() {
        return this.force;
    }

    public String getVersionStr() {
        return this.versionStr;
    }

    public String getDescription() {
        return this.description;
    }
}
