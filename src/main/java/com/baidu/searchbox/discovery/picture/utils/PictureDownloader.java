/*
 * Saves pictures into a "baidu/searchbox/meitu" folder under the base directory. requestDownload
 * lazily starts a LooperThread, a DownloadHandler on its looper and a main-thread Handler, then
 * queues the URL as message 1. On the worker, downloadPicture copies a matching file from the
 * cache directory, or downloads the URL when the copy yields nothing and the network is connected.
 * It then asks for a media scan on success and posts a success or failure toast back to the main
 * thread. stop quits the worker, and the next request starts a fresh one.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.discovery.picture.task.LooperThread;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.MediaUtils;

import java.io.File;

public class PictureDownloader {
    private final static boolean debug = SearchBox.D & true;

    private LooperThread workerThread = null;
    private Handler mainHandler = null;
    private DownloadHandler workerHandler = null;
    Context appContext = null;
    // 图片下载路径
    private String pictureDir;
    
    public PictureDownloader(Context context) {
        // The application context is kept so the downloader does not hold on to the caller's
        // context.
        appContext = context.getApplicationContext();
        
        // 获取外部存储
        final String sdcardRoot = PictureFileUtils.getBaseDir(context);
        // With no base directory, pictureDir stays null and every later download returns 0 without
        // showing a toast.
        if (!TextUtils.isEmpty(sdcardRoot)) {
            File path = new File(sdcardRoot, "baidu/searchbox/meitu");
            pictureDir = path.getAbsolutePath();
            ensurePictureDir();
        }
        
        if (debug) {
            Log.d("PictureDownloader", "Download image directory = " + pictureDir);
        }
    }

    /**
     * Synchronized on this downloader, so downloads run one at a time. It returns the length
     * reported by the copy or the download, and 0 means nothing was saved.
     */
    final synchronized long downloadPicture(String url) {
        long len = 0;

        if (null == pictureDir) {
            if (debug) {
                Log.d("PictureDownloader", "downloadPicture  mPictureDir is empty!");
            }
            return len;
        }

        if (TextUtils.isEmpty(url)) {
            if (debug) {
                Log.d("PictureDownloader", "downloadPicture  url is empty!");
            }
            return len;
        }
        final String dir = pictureDir;
        // Recreates the folder in case it was removed after construction.
        ensurePictureDir();
        String name = PictureFileUtils.getFileName(url);
        if (TextUtils.isEmpty(name)) {
            // When the URL yields no file name, the current time in milliseconds plus ".jpg" is
            // used, such as "1234.jpg".
            name = String.valueOf(System.currentTimeMillis()) + ".jpg";
        }
        if (debug) {
            Log.d("PictureDownloader", "downloadPicture "+" " + ("url = " + url +"    name = "+ name));
        }
        // 从缓存目录中获取图片图片则执行复制操作,否则执行下载操作
        Context context = appContext;
        String cacheDirPath = PictureFileUtils.getCacheDir(context);
        // The cache lookup uses the name derived from the URL, not the time-based fallback.
        String fileName = PictureFileUtils.getFileName(url);
        File source = new File(cacheDirPath, fileName);
        File destination = new File(dir, name);

        // 文件复制方法
        if (source.exists()) {
            len = PictureFileUtils.copyFile(source, destination);
        }
        // A failed or zero-length copy falls through to a network download, but only while
        // connected.
        if (0 == len && AppUtils.isNetworkConnected(context)) {
            len = PictureFileUtils.downloadFile(destination, url);
        }

        // 如果保存成功,通知扫描该目录
        if (len > 0) {
            MediaUtils.scanFile(appContext, dir, null, null);
            
        }

        // toast
        int tipSuccess = len > 0 ? R.string.picture_save_succeed
                : R.string.picture_save_fail;
        String succ = appContext.getResources().getString(tipSuccess);
        // mainHandler is created in requestDownload. The toast is posted there because this method
        // runs on the worker thread.
        mainHandler.post(new ToastRunnable(this, succ));
        return len;
    }

    
    /**
     * A SecurityException is only logged and a false result from mkdirs is ignored, so a missing
     * folder surfaces later as a failed save.
     */
    private void ensurePictureDir() {
        final File path = new File(pictureDir);
        if (!path.exists()) {
            try {
                path.mkdirs();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 停止下载线程.
     */
    public void stop() {
        // Quits the worker looper and drops both worker references; mainHandler is kept.
        if (null != workerThread) {
            workerThread.quit();
            workerThread = null;
        }
        workerHandler = null;
    }
    
    public void requestDownload(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Runs on the first request or after stop. The LooperThread constructor blocks until
            // its looper exists, so getLooper is ready for the handler.
            if (null == workerThread) {
                
                // 启动一个工作线程
                workerThread = new LooperThread(AppUtils
                        .getThreadName("Download_Picture_Thread"));
                // 执行该工作线程下载图片任务回调
                workerHandler = new DownloadHandler(this, workerThread.getLooper());
                // 主线程Handler,用于显示提示
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Requests queue on the worker looper and are handled one at a time, in order.
            workerHandler.obtainMessage(1, url).sendToTarget();
        }
    }
    
}
