package com.baidu.searchbox.video.cache;

/**
 * {@link VideoCache VideoCache}的监听器
 */
public interface CacheListener {

    /**
     * url的播放进度改变时被调用
     * @param url 播放流的来源地址
     */
    void onPositionChanged(String url, String localPath, int position);

}
