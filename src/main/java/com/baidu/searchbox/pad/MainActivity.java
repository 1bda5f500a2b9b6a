/*
 * Main browser activity. onCreate either shows the data-flow confirmation dialog, which later
 * calls onConfirmInit, or builds the main view at once; both paths go through initMainView.
 * initMainView creates the PadController that owns the home, suggestion, web and intro views, and
 * it registers the connectivity receiver. The activity's Handler is shared by the controller,
 * AppInitHelper and the connectivity receiver: message 1 runs the launcher's init and message 0
 * reloads home. Until the main view exists, layoutController and launcher stay null, which is why
 * several callbacks check for null first. A daily update check reports back through
 * UpdateCallback, and the user's answer returns in onActivityResult under request code 10001.
 */
package com.baidu.searchbox.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.android.common.DataFlowDialog;
import com.baidu.android.common.DataFlowDialogInterface;
import com.baidu.browser.framework.FrameworkManager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.SearchBoxSettings;
import com.baidu.searchbox.database.SearchTypeProvider;
import com.baidu.searchbox.downloads.ui.DownloadPanel;
import com.baidu.searchbox.pad.business.ShortcutInstaller;
import com.baidu.searchbox.pad.business.appinit.AppInitHelper;
import com.baidu.searchbox.pad.business.applist.AppListManager;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.pad.debug.DebugSetup;
import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.pad.stats.ProtocolExecutor;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.plugins.kernels.webview.WebkitInstallReciever;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.util.AppRestarter;
import com.baidu.searchbox.util.TimeUtils;
import com.baidu.searchbox.util.speed.LaunchSpeedLogger;
import com.baidu.searchbox.util.speed.LaunchSpeedLoggerHolder;

public class MainActivity extends BaseActivity implements DataFlowDialogInterface {
    /**
     * Turns on the DebugLog tracing around the lifecycle callbacks; it is fixed to the app's debug
     * flag when the class loads.
     */
    static final boolean debugMode = SearchBox.DEBUG;

    private PadController layoutController;
    /**
     * Holds the download offered by the update check, and onActivityResult reads pendingDownload
     * from it.
     */
    private UpdateCallback updateCallback = new UpdateCallback(this);
    /**
     * Registered in initMainView and unregistered in onDestroy, only when layoutController shows
     * that initMainView has run.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    //设置下载面板
    private DownloadPanel downloadPanel;
    AppInitHelper launcher;
    private WebkitInstallReciever webkitInstallReceiver;

    /**
     * Its callback reads the activity's launcher and layoutController whenever a message arrives,
     * so messages that come before or after these exist are simply dropped.
     */
    private Handler handler = new Handler(new HandlerCallback(this));

    private void initMainView(Bundle savedInstanceState) {
        if(debugMode) {
            DebugLog.beginTrace();
        }
        new DebugSetup().start();

        // Turns SearchBoxSettings off before any views are built; this activity never turns it
        // back on.
        SearchBoxSettings.setEnabled(false);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pad_main);
        // The controller gets the shared handler so it can post messages 0 and 1 back to this
        // activity.
        layoutController = new PadController(this, handler);

        ViewStub homeStub = (ViewStub)findViewById(R.id.viewstub_home);
        layoutController.initHomeView(homeStub);

        ViewStub sugStub = (ViewStub)findViewById(R.id.viewstub_sug);
        layoutController.initSugView(sugStub);

        ViewStub webViewStub = (ViewStub)findViewById(R.id.viewstub_web);
        layoutController.initWebView(webViewStub);

        // The same web ViewStub is also given to FrameworkManager.
        FrameworkManager.getInstance().setWebViewStub(webViewStub);
        launcher = new AppInitHelper(handler, layoutController);
        // used for the first launch
        if (1 == PadConfig.getInt("KEY_LAUNCH_COUNT_1", 1)) {
            launcher.init();
        }

        // handle intent
        Intent intent = getIntent();
        if(Intent.ACTION_MAIN.equals(intent.getAction())) {
            // First MAIN launch: schedules the shortcut install, marks the first launch done,
            // shows the intro and loads the home page with no intent. Later MAIN launches go
            // through handleIntent.
            if(1 == PadConfig.getInt("KEY_LAUNCH_COUNT_1", 1)) {
                new ShortcutInstaller(MainActivity.this).scheduleShortcutInstall();
                PadConfig.putInt("KEY_LAUNCH_COUNT_1", 2);
                ViewStub introStub = (ViewStub)findViewById(R.id.viewstub_intro);
                layoutController.initIntroView(introStub);
                layoutController.loadHomePage((Intent)null);//加载首页
            } else {
                layoutController.handleIntent(intent);
            }            
        } else {
            layoutController.handleIntent(intent);
        }
        // The broadcast is limited to this app's package, so other apps cannot receive it.
        sendDownloadNotificationIntent();
        // register connectivity receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        ProtocolExecutor.getInstance(this.getApplicationContext()).setUpdateCallback(updateCallback);
        // The stored time defaults to 0, which is never on the same day as now, so the first
        // launch always checks. Declining an update in onActivityResult stores today, which puts
        // off further checks until the next day.
        long timestamp = PadConfig.getLong("last_check_update", 0L);
        long now = System.currentTimeMillis();
        if(!TimeUtils.isSameDay(now, timestamp)) {
            ProtocolExecutor.getInstance(this.getApplicationContext()).checkUpdate();
        }

        if(debugMode) {
            DebugLog.endTrace();
        }
        return;
    }

    private void showDataFlowDialog(Bundle bundle) {
        // Show data flow confirmation dialog
        DataFlowDialog.dispatchDataFlowDialog(this, this, bundle);
    }

    /**
     * One receiver object is reused. It is registered in onResume and unregistered in onPause, so
     * each registration has exactly one matching removal.
     */
    private void registerWebkitReceiver() {
        if (null == webkitInstallReceiver) {
            webkitInstallReceiver = new WebkitInstallReciever();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.plugin.webkit.installed");
        registerReceiver(webkitInstallReceiver, filter);
    }

    private void sendDownloadNotificationIntent(){
        Intent intent = new Intent("com.baidu.searchbox.download.STATRT_NOTIFICATION");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the update confirmation. With OK and a pending download, the download starts,
        // and a false result from startDownload is shown to the user as full storage. A cancel, or
        // no pending download, instead stores the time so the update is not offered again that
        // day.
        if(requestCode == 10001) {
            if(resultCode == RESULT_OK && updateCallback.pendingDownload != null) {
                if(ProtocolExecutor.getInstance(this.getApplicationContext())
                        .startDownload(updateCallback.pendingDownload)) {
                    Toast.makeText(this, R.string.update_new_version_download,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.update_new_version_storage_full,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                long now = System.currentTimeMillis();
                PadConfig.putLong("last_check_update", now);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(debugMode) {
            DebugLog.trace();
        }
        if (!layoutController.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Can be null while the data-flow dialog is still showing, because the controller only
        // exists after initMainView.
        if (null != layoutController) {
            layoutController.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConfirmInit(Bundle bundle) {
        // Called when the user accepts the data-flow dialog; the main view was held back until
        // now.
        initMainView(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchSpeedLogger logger = LaunchSpeedLoggerHolder.getInstance(this
                .getApplicationContext());
        // Start-up time is recorded around main-view setup only when a logger already exists;
        // getInstance alone is not taken as enough.
        if (LaunchSpeedLoggerHolder.hasInstance() && null != logger) {
            logger.recordTime(0);
        }
        // Show the data flow dialog
        if (SearchTypeProvider.getInstance(
                getApplicationContext()).shouldShowDataFlowDialog()) {
            showDataFlowDialog(savedInstanceState);
        } else {
            initMainView(savedInstanceState);
        }
        if (LaunchSpeedLoggerHolder.hasInstance() && null != logger) {
            logger.recordTime(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(debugMode) {
            DebugLog.trace();
        }
        // The receiver was registered only in initMainView, so a null controller means there is
        // nothing to unregister. Nulling it stops a second attempt.
        if(null != connectivityReceiver && null != layoutController) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        launcher = null;
        AppListManager.getInstance(SearchBox.getAppContext()).release();

        WebViewKernelManager manager = WebViewKernelManager.getInstance(this);
        // Either a webkit plugin waiting to restart or a request from SearchTypeProvider restarts
        // the app as the activity is destroyed.
        if(PluginState.WAITING_FOR_RESTART == manager.getPluginState()) {
            AppRestarter.restart(this);
        }
        SearchTypeProvider provider = SearchTypeProvider.getInstance(this);
        if (provider.shouldRestart()) {
            AppRestarter.restart(this);
        }

        if (null != layoutController) {
            layoutController.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(debugMode) {
            DebugLog.trace();
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first goes to the controller's own navigation. If that declines, the
                // controller's key handling gets a turn, and only after that does the platform
                // default run.
                if (!layoutController.handleBackPressed()) {
                    if(layoutController.onKeyDown(keyCode, event)) {
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                // The search key always opens search with no intent and is always consumed.
                layoutController.openSearch((Intent)null);
                return true;
            default:                
                if(layoutController.onKeyDown(keyCode, event)) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(debugMode) {
            DebugLog.trace();
        }
        return layoutController.onKeyUp(keyCode, event) ? true :super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        if (null != layoutController) {
            layoutController.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(debugMode) {
            DebugLog.beginTrace();
        }
        // Intents relaunched from history are ignored so an old intent is not replayed.
        // ACTION_MAIN intents are also ignored, which leaves the current page in place, and so is
        // any intent while the data flow dialog still holds back the main view.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                != 0) {
            if (debugMode) {
                DebugLog.endTrace();
                Log.d("MainActivity", "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");
            }
            return;
        } else if (!Intent.ACTION_MAIN.equals(intent.getAction()) && null != layoutController){
            layoutController.handleIntent(intent);
            if (debugMode) {
                DebugLog.endTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(debugMode) {
            DebugLog.trace();
        }
        // Matches the registration in onResume.
        unregisterReceiver(webkitInstallReceiver);
        if (null != layoutController) {
            layoutController.onPause();
        }
        // On later launches this is where start-up work runs if it has not run yet. It is skipped
        // when the activity is finishing, and launcher is null until initMainView has run.
        if(!isFinishing() && null != launcher) {
            launcher.init();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if(debugMode) {
            DebugLog.trace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchSpeedLogger logger = null;
        // Launch timing is recorded only when a logger was already created, here around the
        // controller's resume work.
        if (LaunchSpeedLoggerHolder.hasInstance()){
            logger = LaunchSpeedLoggerHolder.getInstance(SearchBox.getAppContext());
            if (null != logger) {
                logger.recordTime(22);
            }
        }
        if(debugMode) {
            DebugLog.beginTrace();
        }
        registerWebkitReceiver();
        if (null != layoutController) {
            layoutController.onResume();
        }
        if(debugMode) {
            DebugLog.endTrace();
        }
        if (null != logger) {
            logger.recordTime(23);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if(debugMode) {
            DebugLog.trace();
        }
        // A new panel is made on every start and stopped and released in onStop, so each
        // start/stop pair has its own panel.
        downloadPanel = new DownloadPanel(this);
        downloadPanel.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(debugMode) {
            DebugLog.trace();
        }
        if (null != downloadPanel){
            downloadPanel.stop();
            downloadPanel.release();
        }
    }

    /**
     * The main handler's messages: 1 runs the start-up work (AppInitHelper's fallback), 0 reloads
     * the home content.
     */
    static class HandlerCallback implements Handler.Callback {
        private final MainActivity activity;

        HandlerCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Null before initMainView and after onDestroy, so a late message does
                    // nothing.
                    if (this.activity.launcher != null) {
                        this.activity.launcher.init();
                    }
                    return true;
                case 0:
                    if (this.activity.layoutController != null) {
                        this.activity.layoutController.reloadHome();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /** Reloads the home content when the network comes back. */
    static class ConnectivityReceiver extends BroadcastReceiver {
        private final MainActivity activity;

        ConnectivityReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Only a live connection counts; a broadcast that reports the network going away sends
            // nothing.
            if (info != null && info.isConnected()) {
                // Reloading goes through the handler, so it runs in HandlerCallback on the
                // handler's thread instead of in the receiver.
                this.activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
