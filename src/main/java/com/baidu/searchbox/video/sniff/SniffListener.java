package com.baidu.searchbox.video.sniff;

/**
 * SniffManager's listener; called on the main thread.
 */
public interface SniffListener {
    /**
     * Runs on the main thread, so it can touch views but must not block.
     */
    void onSniffResult(SniffResult result);
}
