package com.baidu.searchbox.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.baidu.searchbox.SearchBox;
import com.baidu.webkit.sdk.BEngineManager;

/**
 * The app's own background jobs. With ACTION_INSTALL_WEBKIT it installs the web kernel package
 * named by the EXTRA_FILE_PATH extra through the kernel's engine manager; EngineInstallListener
 * takes the result, and the handler tells the user of a failure on the main thread.
 */
public class CommonIntentService extends IntentService {
    static final boolean DEBUG = SearchBox.DEBUG;

    public static final String ACTION_INSTALL_WEBKIT = "com.baidu.searchbox.pad.action.common.INSTALL_WEBKIT";
    public static final String EXTRA_FILE_PATH = "file_path";

    /** Created with the service on the main thread, so its messages are handled there. */
    final Handler handler = new WebkitInstallHandler(this);

    public CommonIntentService() {
        super("CommonIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Other actions, and an install intent without a file path, do nothing.
        if (intent != null && ACTION_INSTALL_WEBKIT.equals(intent.getAction())) {
            String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
            if (filePath != null) {
                // Runs on the IntentService worker thread. The listener gets the service and the
                // path to report the result.
                BEngineManager.install(filePath, new EngineInstallListener(this, this, filePath));
            }
        }
    }
}
