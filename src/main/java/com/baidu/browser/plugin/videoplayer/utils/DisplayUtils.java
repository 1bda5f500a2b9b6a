package com.baidu.browser.plugin.videoplayer.utils;

/**
 * The screen's density, set by the player screen, for sizes given in dp.
 */
public class DisplayUtils {
    public static float density = 1.0f;

    public static int dip2px(float dp) {
        // Rounds to nearest. Example: 8 dp at density 1.33 is 10.64, plus 0.5 gives 11.
        return (int) (dp * density + 0.5f);
    }
}
