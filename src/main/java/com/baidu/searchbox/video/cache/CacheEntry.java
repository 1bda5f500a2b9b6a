package com.baidu.searchbox.video.cache;

/**
 * One URL's play position in VideoCache: the local or play path, the position and when it was
 * saved.
 */
class CacheEntry {
    /**
     * Fields are mutable and package-visible; nothing here checks or copies them.
     */
    String path;
    int position;
    long time;

    CacheEntry(String path, int position, long time) {
        this.path = path;
        this.position = position;
        this.time = time;
    }
}
