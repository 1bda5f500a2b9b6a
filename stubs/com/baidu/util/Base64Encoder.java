// Stands in for the maker's versioned Base64 encoder library, which is not in the tree. Version 0
// is the plain Base64 alphabet, without line breaks.
package com.baidu.util;

import android.util.Base64;

public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static int getVersion() {
        return 0;
    }
}
