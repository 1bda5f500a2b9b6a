/*
 * Plain data holder passed as CommandData that carries one file path, title and package name
 * through getters and setters. No value is checked, and each field stays null until it is set.
 */
package com.baidu.searchbox.silence;

import com.baidu.searchbox.pad.protocol.request.CommandData;

public class SilenceInfo implements CommandData {
    private String filePath;
    private String packageName;
    private String title;

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }
}
