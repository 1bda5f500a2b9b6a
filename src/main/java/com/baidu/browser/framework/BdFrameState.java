package com.baidu.browser.framework;

/**
 * The browser frame's state for the whole process: whether its first window (the cold start that
 * the speed logger times) has been opened. reset() starts over when the frame is destroyed.
 */
public final class BdFrameState {
    /**
     * The flag is static, so it lives as long as the process. Without reset(), a frame that is
     * made again would never count as a cold start.
     */
    private static boolean started;

    private BdFrameState() {
    }

    static boolean isColdStart() {
        return !started;
    }

    static void markStarted() {
        started = true;
    }

    public static void reset() {
        started = false;
    }
}
