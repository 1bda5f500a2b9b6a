/*
 * Wraps the system clipboard service: newInstance looks the service up once through the given
 * context, and each setText call replaces the primary clip with a plain-text clip.
 */
package com.baidu.searchbox.barcode.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class WrappedClipboardManager {
    private final ClipboardManager mManager;

    private WrappedClipboardManager(Context context) {
        mManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static WrappedClipboardManager newInstance(Context context) {
        return new WrappedClipboardManager(context);
    }

    public void setText(String text) {
        // The clip gets a null label, and whatever was on the clipboard before is replaced.
        mManager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
