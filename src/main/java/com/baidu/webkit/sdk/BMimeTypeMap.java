/*
 * Maps between MIME types and file extensions. getFileExtensionFromUrl dispatches statically on
 * the current engine, 0 to MimeTypeMapOrig and 1 to MimeTypeMapGlobalZeus, while the singleton and
 * its lookups come from BWebKitFactory.
 */
package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.original.MimeTypeMapOrig;
import com.baidu.webkit.sdk.internal.zeus.MimeTypeMapGlobalZeus;

public abstract class BMimeTypeMap {

    public static String getFileExtensionFromUrl(String url) {
        String ret = "";
        // Any engine value other than 0 or 1 yields an empty string instead of an error.
        switch (BWebKitFactory.getCurEngine()) {
        case 0:
            ret = MimeTypeMapOrig.getFileExtensionFromUrl(url);
            break;
        case 1:
            ret = MimeTypeMapGlobalZeus.getFileExtensionFromUrl(url);
            break;
        default:
            ret = "";
            break;
        }
        return ret;
    }

    public abstract String getExtensionFromMimeType(String mimeType);

    public static BMimeTypeMap getSingleton() {
        return BWebKitFactory.getMimeTypeMapInstance();
    }

    public abstract String getMimeTypeFromExtension(String extension);

    public abstract boolean hasExtension(String extension);

    public abstract boolean hasMimeType(String mimeType);

}
