package com.baidu.browser.plugin.videoplayer.listener;

/**
 * Returned by VideoPlayerManager.getControllerListener. Nothing sets it, so it declares no calls.
 */
public interface ControllerListener {
}
