// Stands in for the maker's own web kernel (engine 1, "zeus"), which is not in the tree. Engine 1
// is never the current engine here; the answer is the empty extension BMimeTypeMap gives for an
// unknown engine.
package com.baidu.webkit.sdk.internal.zeus;

public final class MimeTypeMapGlobalZeus {
    private MimeTypeMapGlobalZeus() {
    }

    public static String getFileExtensionFromUrl(String url) {
        return "";
    }
}
