package com.baidu.browser.plugin.videoplayer.state;

/**
 * What the player screen knows of the device, filled in when the screen is made and by
 * BdVideoReceiver.
 */
public class PlayerState {
    /** True while the player screen is in front. */
    public static boolean activityFlag = false;
    /**
     * False until set when the screen is made or by the first connectivity broadcast.
     */
    public static boolean networkAvailable = false;
    /** The active network's type name in lower case, such as "wifi". */
    public static String networkType = "";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
}
