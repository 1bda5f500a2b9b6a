package com.baidu.searchbox.pad.protocol;

/**
 * The servers of the pad's protocol requests. Each base URL ends with "/" so that a request's
 * path can follow it. The URLs built from them go through ConfigStore.resolveUrl (see
 * RequestBuilder.buildUrl).
 */
public final class ProtocolUrls {
    public static final String BASE_URL = "http://m.portal.example/";
    /**
     * These equal BASE_URL, so a request is told apart only by the path it adds.
     */
    public static final String CONF_URL = BASE_URL;
    public static final String HOT_WORD_URL = BASE_URL;
    public static final String VIDEO_URL = BASE_URL;
    /** The head background page; the caller appends the download status. */
    public static final String HEAD_IMAGE_URL = BASE_URL + "apad/headimage?status=";

    private ProtocolUrls() {
    }
}
