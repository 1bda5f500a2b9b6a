package com.baidu.browser.plugin.videoplayer.model;

/**
 * What the player screen plays: the media URL, the page it was found on (sent as the referer), the
 * title shown, and the position (milliseconds) to start from.
 */
public class PlayRequest {
    public String url;
    public String referer;
    public String title;
    /**
     * Public and mutable: PlayerController writes the position back when the screen is left.
     */
    public int position;

    public PlayRequest(String url, String referer, String title, int position) {
        this.url = url;
        this.referer = referer;
        this.title = title;
        this.position = position;
    }
}
