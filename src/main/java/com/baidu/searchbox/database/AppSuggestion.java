package com.baidu.searchbox.database;

/**
 * A suggestion of an app to download (server type 2): the app's package, version, download
 * address, icon, signature, size and download count, and the description line shown under it.
 */
public class AppSuggestion extends Suggestion {
    private String packageName;
    private String versionName;
    private String versionCode;
    private String downloadUrl;
    private String iconUrl;
    private String signMd5;
    private String statisticId;
    private int size;
    private String downloadNum;
    private String description;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
