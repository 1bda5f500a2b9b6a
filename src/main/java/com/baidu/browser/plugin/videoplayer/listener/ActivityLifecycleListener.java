package com.baidu.browser.plugin.videoplayer.listener;

/**
 * Set on VideoPlayerManager by the host. Nothing in the player reads it back yet, so it declares
 * no calls.
 */
public interface ActivityLifecycleListener {
}
