/*
 * Drives app startup for the pad controller. Constructing the helper schedules AutoInitTask, which
 * posts message 1 to the given handler after five seconds. init is synchronized and guarded by
 * initialized, so its work runs once however often it is reached. It prepares and finishes the
 * StartupManager around the WebView kernel setup, runs the startup jobs, then marks the listener
 * ready and resumes it. The startup jobs hold TaskScheduler not ready for 20 seconds while
 * background work is queued. When a launch-speed logger exists, it records checkpoints and is
 * written out and reset at the end.
 */
package com.baidu.searchbox.pad.business.appinit;

import android.app.Application;
import android.os.Handler;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.StartupManager;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.bsearch.BSearchClient;
import com.baidu.searchbox.location.LbsLocation;
import com.baidu.searchbox.location.LocationManager;
import com.baidu.searchbox.login.a.SapiAccountHelper;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.stats.ProtocolExecutor;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.plugins.PluginManager;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.push.PushRegistrar;
import com.baidu.searchbox.startup.StartupComponent;
import com.baidu.searchbox.util.ConfigStore;
import com.baidu.searchbox.util.speed.LaunchSpeedLogger;
import com.baidu.searchbox.util.speed.LaunchSpeedLoggerHolder;

import java.util.concurrent.TimeUnit;

public class AppInitHelper {

    static final boolean DEBUG = SearchBox.DEBUG;
    private boolean deferredStarted = false;
    Handler handler;
    private PadController listener;
    /**
     * Keeps the startup jobs from being queued more than once; only init calls runStartupTasks,
     * and it does so under init's lock.
     */
    private boolean startupTasksDone = false;
    private boolean initialized = false;

    public AppInitHelper(Handler handler, PadController listener) {
        this.listener = listener;
        this.handler = handler;
        ProtocolExecutor.getScheduler().schedule(new AutoInitTask(this), 5, TimeUnit.SECONDS);
    }

    public static void runStartupUpdate() {
        TaskScheduler.execute(new StartupUpdateTask(), "startupUpdate");
    }

    private void runStartupTasks() {
        if (!this.startupTasksDone) {
            LaunchSpeedLogger logger = null;
            // The logger is used only when a holder instance already exists; checkpoints 2 and 3
            // bracket the startup jobs.
            if (LaunchSpeedLoggerHolder.hasInstance()) {
                logger = LaunchSpeedLoggerHolder.getInstance(SearchBox.getAppContext());
                if (logger != null) {
                    logger.recordTime(2);
                }
            }
            if (DEBUG) {
                DebugLog.beginTrace();
            }
            // Stays not ready until DelayedFlagTask sets it back to ready 20 seconds later.
            TaskScheduler.setReady(false);
            // The app list refresh is delayed 6 seconds on the protocol scheduler, while the
            // following jobs are queued on TaskScheduler right away.
            scheduleAppListRefresh();
            scheduleDownloadService();
            checkLogin();
            scheduleActiveSoftware();
            StartupComponent.getInstance(SearchBox.getAppContext()).start();
            BSearchClient.getInstance(SearchBox.getAppContext()).start();
            PushRegistrar.getInstance(SearchBox.getAppContext()).register(this.handler);
            runStartupUpdate();
            PluginManager.init(SearchBox.getAppContext());
            schedulePresetPackageCheck();
            ProtocolExecutor.getScheduler().schedule(new DelayedFlagTask(this), 20, TimeUnit.SECONDS);
            // Set only after every job is queued, so an exception above leaves it false.
            this.startupTasksDone = true;
            if (DEBUG) {
                DebugLog.endTrace();
            }
            if (logger != null) {
                logger.recordTime(3);
            }
        }
    }

    private void scheduleActiveSoftware() {
        TaskScheduler.execute(new ActiveSoftwareTask(this), "activeSoftware");
    }

    private void scheduleDownloadService() {
        TaskScheduler.execute(new StartDownloadServiceTask(this), "startDownloadService");
    }

    private void checkLogin() {
        SapiAccountHelper.checkLoginStatus();
    }

    private void scheduleAppListRefresh() {
        ProtocolExecutor.getScheduler().schedule(new AppListRefreshTask(this), 6, TimeUnit.SECONDS);
    }

    private void schedulePresetPackageCheck() {
        TaskScheduler.execute(new PresetPackageCheckTask(this), "checkIfPresetPackageNeedDownload");
    }

    public synchronized void init() {
        if (!this.initialized) {
            if (DEBUG) {
                DebugLog.beginTrace();
            }
            LaunchSpeedLogger logger = null;
            if (LaunchSpeedLoggerHolder.hasInstance()) {
                logger = LaunchSpeedLoggerHolder.getInstance(SearchBox.getAppContext());
                if (logger != null) {
                    logger.recordTime(4);
                }
            }
            // prepare and finish bracket the WebView kernel preload and init, so the kernel is set
            // up before runStartupTasks queues anything.
            StartupManager instance = StartupManager.getInstance();
            instance.prepare();
            Application searchBoxContext = SearchBox.getAppContext();
            WebViewKernelManager.preload(searchBoxContext);
            WebViewKernelManager.init(searchBoxContext);
            instance.finish();
            runStartupTasks();
            this.initialized = true;
            // The panels wait for this before their deferred loading.
            this.listener.isReady = true;
            this.listener.onResume();
            if (DEBUG) {
                DebugLog.endTrace();
            }
            // Checkpoints 4 and 5 bracket init. The logger then gets the city code (empty when
            // there is no location) and the network type, and is written to file. Both the logger
            // and its holder are then reset, so a later init sees no instance.
            if (logger != null) {
                logger.recordTime(5);
                LbsLocation location = LocationManager.getInstance(SearchBox.getAppContext()).getLocation();
                String netType = ConfigStore.getInstance(SearchBox.getAppContext()).getNetworkType();
                String cityCode = location != null ? location.cityCode : "";
                logger.putExtra("cc", cityCode);
                logger.putExtra("net", netType);
                logger.writeToFile();
                logger.reset();
                LaunchSpeedLoggerHolder.reset();
            }
        }
    }
}
