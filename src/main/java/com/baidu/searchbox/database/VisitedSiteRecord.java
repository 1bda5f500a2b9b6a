package com.baidu.searchbox.database;

import android.graphics.Bitmap;

/**
 * One visited site: its URL, title, icon and the time of the visit.
 */
public class VisitedSiteRecord {
    private String mUrl;
    private String mTitle;
    private Bitmap mIcon;
    private long mVisitTime;

    public VisitedSiteRecord() {
    }

    /**
     * A copy, so later changes to the source do not reach a record waiting to be saved.
     */
    public VisitedSiteRecord(VisitedSiteRecord other) {
        mUrl = other.mUrl;
        mTitle = other.mTitle;
        mIcon = other.mIcon;
        mVisitTime = other.mVisitTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public void setIcon(Bitmap icon) {
        mIcon = icon;
    }

    public long getVisitTime() {
        return mVisitTime;
    }

    public void setVisitTime(long visitTime) {
        mVisitTime = visitTime;
    }
}
