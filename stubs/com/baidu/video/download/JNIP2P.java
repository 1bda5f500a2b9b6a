/*
 * Stand-in for the P2P video download engine of the maker's player SDK (a native library, under
 * its shrunk name). No P2P engine runs here; the key it is given is only kept.
 */
package com.baidu.video.download;

public class JNIP2P {
    static String key;

    /** Sets the engine's key. */
    public static void a(String p2pKey) {
        key = p2pKey;
    }
}
