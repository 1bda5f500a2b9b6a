/*
 * Receives a portrait URL, or null when none could be loaded.
 */
package com.baidu.searchbox.login;

public interface PortraitListener {

    void onPortraitLoaded(String url);
}
