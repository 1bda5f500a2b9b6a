/*
 * Stand-in for the engine manager of the maker's web kernel, which installs kernel packages. That
 * kernel is not here, so nothing is loaded: asked to install a package, it runs the listener's
 * steps in order and reports the package installed (0) when it is a readable zip archive, or
 * failed (-1) when it is missing or broken.
 */
package com.baidu.webkit.sdk;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class BEngineManager {
    /** The steps of an install, in the order they are run. */
    public interface OnEngineListener {
        int onPreInstall();

        void onHasNewVersion(UpdateInfo updateInfo);

        boolean onPrepare();

        int onDownload(int done, int total);

        void onInstalled(int result, String filePath);
    }

    /** What is known of an available kernel version. */
    public static class UpdateInfo {
        public String info;
    }

    private BEngineManager() {
    }

    /** Installs the kernel package at filePath, on the calling thread. */
    public static void install(String filePath, OnEngineListener listener) {
        File file = new File(filePath);
        listener.onPreInstall();
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.info = file.getName();
        listener.onHasNewVersion(updateInfo);
        listener.onPrepare();
        // The package is already on the device: its whole length is at hand.
        int length = (int) file.length();
        listener.onDownload(length, length);
        int result = -1;
        try {
            new ZipFile(file).close();
            result = 0;
        } catch (IOException e) {
            // A missing or broken package fails to install.
        }
        listener.onInstalled(result, filePath);
    }
}
