package com.baidu.searchbox.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The media store's view of the app's files. */
public final class MediaUtils {
    private MediaUtils() {
    }

    /**
     * Has the media scanner add the file, or each file of the folder, to the media store; a null
     * MIME type lets the scanner tell it from the file's name.
     */
    public static void scanFile(Context context, String path, String mimeType,
            MediaScannerConnection.OnScanCompletedListener listener) {
        List<String> paths = new ArrayList<String>();
        File[] files = new File(path).listFiles();
        // A path that is not a readable folder, a plain file included, is scanned as given.
        if (files == null) {
            paths.add(path);
        } else {
            for (File file : files) {
                // Subfolders are skipped; only the folder's direct files are scanned, so an empty
                // folder scans nothing.
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        String[] types = null;
        if (mimeType != null) {
            // One MIME type per path, since the scanner pairs the two arrays by index.
            types = new String[paths.size()];
            Arrays.fill(types, mimeType);
        }
        MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), types, listener);
    }
}
