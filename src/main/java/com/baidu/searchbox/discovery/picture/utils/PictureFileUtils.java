package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.baidu.searchbox.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The files of the picture browser: where pictures are saved and cached, and their copy or
 * download. A copy or download returns the bytes written, 0 when it failed (nothing is left then).
 */
public final class PictureFileUtils {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private PictureFileUtils() {
    }

    /** The shared pictures folder, or null while external storage is not mounted. */
    public static String getBaseDir(Context context) {
        // Any state other than mounted, including read-only, gives null, so callers must handle a
        // missing folder.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /** The URL's last path segment, without its query; "" when it has none. */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    /** The folder where the picture browser keeps the pictures it has loaded. */
    public static String getCacheDir(Context context) {
        return new File(context.getCacheDir(), "picture").getAbsolutePath();
    }

    public static long copyFile(File source, File destination) {
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            // A missing or unreadable source throws before write runs, so the destination is left
            // untouched.
            return write(in, destination);
        } catch (IOException e) {
            return 0;
        } finally {
            AppUtils.closeQuietly(in);
        }
    }

    public static long downloadFile(File destination, String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any answer other than 200 returns before the destination is opened, so no file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            in = connection.getInputStream();
            return write(in, destination);
        } catch (IOException e) {
            return 0;
        } finally {
            // The stream is closed before disconnect, and both run on every path, including the
            // early return.
            AppUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static long write(InputStream in, File destination) {
        long length = 0;
        OutputStream out = null;
        try {
            out = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                length += n;
            }
        } catch (IOException e) {
            // A failure partway through counts as no bytes, so the partial file is deleted below.
            length = 0;
        } finally {
            AppUtils.closeQuietly(out);
        }
        // An empty source also gives 0 and deletes the file, so an empty copy cannot be told apart
        // from a failure.
        if (length == 0) {
            destination.delete();
        }
        return length;
    }
}
