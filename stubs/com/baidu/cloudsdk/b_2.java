package com.baidu.cloudsdk;

/**
 * Stand-in for the share SDK's error (its shrunk name), told to the listener when a share fails.
 */
public class b_2 extends Exception {
    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
