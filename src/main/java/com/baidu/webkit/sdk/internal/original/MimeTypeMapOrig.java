/*
 * Answers BMimeTypeMap queries from the stock MimeTypeMap singleton, fetched on each call. The
 * static helper takes the extension out of a URL without using the singleton.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.MimeTypeMap;

import com.baidu.webkit.sdk.BMimeTypeMap;

/**
 * BMimeTypeMap over the stock MimeTypeMap.
 */
public class MimeTypeMapOrig extends BMimeTypeMap {

    public static String getFileExtensionFromUrl(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    @Override
    public String getExtensionFromMimeType(String mimeType) {
        // Gives null when the stock map has no extension for the type.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    @Override
    public String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public boolean hasExtension(String extension) {
        return MimeTypeMap.getSingleton().hasExtension(extension);
    }

    @Override
    public boolean hasMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().hasMimeType(mimeType);
    }
}
