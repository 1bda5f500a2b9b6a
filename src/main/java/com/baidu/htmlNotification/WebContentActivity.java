/*
 * Displays the notification's URL in a full-screen web view and reports user activity back to the
 * service through broadcasts. The launching intent supplies package, appId, replaceId and URL.
 * WebContentTouchListener broadcasts a click (event 3) on each finger-up, and onDestroy broadcasts
 * a close (event 4). A matching WEBCONTENTCLOSE broadcast lets outside code close the page through
 * WebContentCloseReceiver, which sets finishedByUser so that no close event is broadcast for it.
 * WebContentClient toggles the progress dialog and pageFinished.
 */
package com.baidu.htmlNotification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.baidu.webkit.sdk.BWebView;

public class WebContentActivity extends Activity {

    /**
     * Defaults to 0 when the extra is absent. A zero replaceId or a null appId stops both the
     * click broadcast and the close broadcast.
     */
    int replaceId;
    String appId;
    String packageName;

    private String url;
    private BroadcastReceiver closeReceiver = new WebContentCloseReceiver(this);

    private BWebView webView;
    private final String logTag = "WebContentActivity";

    /**
     * Set by WebContentClient after the first page load completes, and never reset. Once true,
     * link clicks open in the external browser instead of this view.
     */
    boolean pageFinished = false;
    /**
     * Set by WebContentCloseReceiver before it calls finish(), so onDestroy skips the close
     * broadcast.
     */
    boolean finishedByUser = false;

    /**
     * Shown on each page start and hidden on each page finish by WebContentClient.
     */
    ProgressDialog progressDialog;

    /**
     * Reads the orientation and keyboard state, but no branch acts on them. The only effect is the
     * base class call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
        } else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
        }
    }

    /**
     * Builds the dialog before loadUrl, so it exists by the time WebContentClient's onPageStarted
     * tries to show it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        packageName = intent.getStringExtra("com.android.notification.PackageName");
        appId = intent.getStringExtra("com.android.notification.AppId");
        replaceId = intent.getIntExtra("com.android.notification.ReplaceId", 0);
        url = intent.getStringExtra("com.android.notification.Url");

        Log.d(logTag, "load url ::" + url + " appId=" + appId);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.WEBCONTENTCLOSE");
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(closeReceiver, filter);

        progressDialog = new ProgressDialog(this);
        // Style 0 is the spinner style.
        progressDialog.setProgressStyle(0);
        progressDialog.setTitle("Html Notification");
        // Looks up the icon by resource name at runtime. getIdentifier returns 0 if the app has no
        // such drawable.
        progressDialog.setIcon(getResources().getIdentifier("notification_bar_icon", "drawable",
                getPackageName()));
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading html notification page...");

        webView = new BWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebContentClient(this));
        WebContentTouchListener touchListener = new WebContentTouchListener(this);
        webView.setOnTouchListener(touchListener);
        webView.loadUrl(url);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestroy----!!");
        super.onDestroy();
        // Example: for replaceId 7 and appId "a" closed by the back key, this broadcasts
        // NOTIFICATIONCLOSE with event 4. If the close receiver finished the page, finishedByUser
        // suppresses the broadcast.
        if (!finishedByUser && replaceId != 0 && appId != null) {
            // The package data URI is what lets the service's receiver match, because its filter
            // requires the package scheme.
            Intent completeIntent = new Intent("android.intent.action.NOTIFICATIONCLOSE",
                    Uri.fromParts("package", packageName, null));
            completeIntent.putExtra("com.android.notification.ReplaceId", replaceId);
            completeIntent.putExtra("com.android.notification.PackageName", packageName);
            completeIntent.putExtra("com.android.notification.AppId", appId);
            completeIntent.putExtra("com.android.notification.Event", 4);
            sendBroadcast(completeIntent);
        }
        this.unregisterReceiver(closeReceiver);
        webView = null;
    }
}
