/*
 * Stand-in for the video player engine's view class of the maker's player SDK (native libraries
 * and access keys). The app plays through its own CyberPlayerCore over android.media.MediaPlayer,
 * so these settings are only kept.
 */
package com.baidu.cyberplayer.core;

public class BVideoView {
    static String libName;
    static String libPath;
    static String accessKey;
    static String secretKey;

    public static void setNativeLibsFileName(String name, String path) {
        libName = name;
        libPath = path;
    }

    public static void setAKSK(String ak, String sk) {
        accessKey = ak;
        secretKey = sk;
    }
}
