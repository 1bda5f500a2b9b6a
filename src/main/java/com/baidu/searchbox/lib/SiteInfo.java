/*
 * Plain data holder for one site record: identifiers, display data, push setting, account and
 * priority. Its only behavior is toString, which joins all thirteen fields into one SiteInfo
 * [name=value, ...] string.
 */
package com.baidu.searchbox.lib;

/**
 * 纯粹的站点消息实体bean
 */
public class SiteInfo {
    private int id;
    private String siteId;
    private String appId;
    private String title;
    private String siteUrl;

    private String containerId;
    private String dataId;
    private String iconUrl;
    private String configData;

    private long addTime;// 站点加入时间
    private boolean isNotifyAllowed;// 接受信息推送设置
    private String account;
    private int priority;

    @Override
    public String toString() {
        // Null string fields print as the text null instead of throwing.
        return "SiteInfo [id=" + id + ", siteId=" + siteId + ", appId=" + appId + ", title=" + title + ", siteUrl="
                + siteUrl + ", containerId=" + containerId + ", dataId=" + dataId + ", iconUrl=" + iconUrl
                + ", configData=" + configData + ", addTime=" + addTime + ", isNotifyAllowed=" + isNotifyAllowed
                + ", account=" + account + ", priority=" + priority + "]";
    }

}
