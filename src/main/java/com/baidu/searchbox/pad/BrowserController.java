/*
 * Connects the hosting activity to the browser frame view. Incoming intents are turned into a
 * LoadUrlRequest in dispatchIntent. That request is loaded at once when the main controller is
 * ready, and queued on the frame view otherwise. Lifecycle callbacks are forwarded to the frame
 * view and manage shared state: the web icon database is opened on attach or start and closed on
 * destroy, and a package-change receiver registered on attach schedules a delayed refresh of the
 * current window through the shared handler. onFrameAttached must run before the key, pause and
 * resume callbacks, which use frameView without a null check.
 */
package com.baidu.searchbox.pad;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.browser.core.util.BdUrlParamUtils;
import com.baidu.browser.framework.BdFrameState;
import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.framework.BdVisitRecorder;
import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.bookmark.BookmarkDraft;
import com.baidu.searchbox.bookmark.BookmarkHistoryActivity;
import com.baidu.searchbox.browser.LoadUrlRequest;
import com.baidu.searchbox.browser.LoadUrlRequest.UrlLoadType;
import com.baidu.searchbox.daodatabase.BaiduMsgDaoManager;
import com.baidu.searchbox.location.LocationManager;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.push.PushIntentService;
import com.baidu.searchbox.push.PushMsgCenterActivity;
import com.baidu.searchbox.search.SearchQueryUtils;
import com.baidu.searchbox.stats.StatisticsHelper;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.pad.protocol.ProtocolUrls2;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.speed.BaseSpeedLogger;
import com.baidu.searchbox.util.speed.SpeedLoggerFactory;
import com.baidu.searchbox.util.speed.SpeedRecord;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebIconDatabase;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BrowserController extends BaseController {
    private static final boolean DEBUG = SearchBox.GLOBAL_DEBUG;

    /**
     * Set in onFrameAttached and nulled in onDestroy. WindowRefreshTask reads it directly, so it
     * must stay package-private.
     */
    BdFrameView frameView;

    /**
     * Set once onFrameAttached has registered the package receiver. onDestroy checks it before
     * unregistering.
     */
    boolean attached = false;

    /**
     * Delivered and cleared by releasePendingRequest. Without a frame view at that moment, the
     * request is dropped rather than kept.
     */
    private LoadUrlRequest pendingRequest;
    private PackageChangeReceiver packageReceiver = null;
    /**
     * Lets onFrameAttached and onStart open the icon database at most once between closes.
     * onDestroy closes the database only when this flag is set.
     */
    private boolean iconDbOpened = false;

    /**
     * Copies URLs to the clipboard and runs the delayed window refresh.
     */
    Handler handler = new ClipboardMessageHandler(this);

    /**
     * A single shared instance. PackageChangeReceiver removes and reposts this same object, so
     * several package broadcasts in quick succession collapse into one delayed refresh.
     */
    Runnable refreshTask = new WindowRefreshTask(this);

    /**
     * Event 1 requests a location update and event 2 forces a user-info refresh. Any other value
     * is ignored.
     */
    public void onPluginEvent(int event, Object extra) {
        if (event == 1) {
            LocationManager.getInstance(activity).requestLocation();
        }

        if (event == 2) {
            LoginManager.getInstance(activity).refreshUserInfo(true);
        }
    }

    @Override
    public void onFrameAttached(View view) {
        super.onFrameAttached(view);
        attached = true;
        registerPackageReceiver();
        // The icon database is opened here only when the main controller is already ready.
        // Otherwise it is left to onStart, which opens it without that check.
        if (mainController.isReady && !iconDbOpened) {
            BWebIconDatabase.getInstance().open(activity.getDir("icons", Context.MODE_PRIVATE).getPath());
            iconDbOpened = true;
        }
        // The cast means attaching any view that is not a BdFrameView throws ClassCastException.
        frameView = (BdFrameView) view;
        frameView.attach(this, mainController);
    }

    /**
     * Copies the given text to the system clipboard and shows a tip.
     *
     * @param contentToBeCopied - The content to be copied
     */
    public void copyToClipboard(String contentToBeCopied) {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(contentToBeCopied);

        Toast.makeText(activity, R.string.text_selection_ok_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK. Both a missing target activity and a SecurityException end in
     * the same short toast instead of an exception.
     */
    private void startActivitySafely(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void openBookmarkHistory(String title, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, BookmarkHistoryActivity.class);
        BookmarkDraft site = new BookmarkDraft();
        // An empty or null title falls back to the URL, so the bookmark editor never opens with a
        // blank title when a URL is known.
        site.title = TextUtils.isEmpty(title) ? url : title;
        site.setUrl(url);

        intent.putExtra("website_info", site);
        startActivitySafely(activity, intent);
    }

    public void addVisitRecord(String from, String fromBduss, String to, String toBduss, long visitNum) {
        // The recorded URL is the frame view's current URL, or an empty string before attach or
        // after destroy.
        String url = getCurrentUrl();
        BdVisitRecorder.add(activity, from, url, fromBduss, to, toBduss, visitNum);
    }

    public void updateVisitRecord(String from, String fromBduss, String to, String toBduss, long visitNum) {
        String url = getCurrentUrl();
        BdVisitRecorder.update(activity, from, url, fromBduss, to, toBduss, visitNum);
    }

    private void openUrlFromParams(Context context, String url) {
        String weburl = BdUrlParamUtils.getParam(url, "weburl");
        if (!TextUtils.isEmpty(weburl)) {
            // The one-argument URLDecoder.decode uses the platform default charset.
            weburl = URLDecoder.decode(weburl);
        }
        String nativeurl = BdUrlParamUtils.getParam(url, "nativeurl");
        if (!TextUtils.isEmpty(nativeurl)) {
            nativeurl = URLDecoder.decode(nativeurl);
        }
        String tjurl = BdUrlParamUtils.getParam(url, "tjurl");
        if (!TextUtils.isEmpty(tjurl)) {
            tjurl = URLDecoder.decode(tjurl);
        }
        boolean debug = SearchBox.GLOBAL_DEBUG;
        if (debug) {
            System.out.println("weburl : " + weburl);
            System.out.println("nativeurl : " + nativeurl);
            System.out.println("tjurl : " + tjurl);
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(nativeurl)) {
            try {
                // nativeurl is parsed as an intent: URI. A syntax error leaves intent null, which
                // later sends control to the weburl fallback.
                intent = Intent.parseUri(nativeurl, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the explicit component and the selector makes the intent resolve only
                // through activities that declare the browsable category.
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        boolean canOpenApp = false;
        if (intent != null) {
            String packageName = intent.getPackage();

            final PackageManager packageManager = context.getPackageManager();
            final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);// flag: 0 or MATCH_DEFAULT_ONLY
            if (resolveInfo != null) {
                canOpenApp = true;
                // A positive minversion extra combined with an explicit package makes the launch
                // depend on the installed versionCode. Example: minversion 20 with versionCode 15
                // sets canOpenApp to false. versionCode 20, or a package whose info cannot be
                // found, keeps it true.
                final int minversion = intent.getIntExtra("minversion", -1);
                if (packageName != null && minversion > 0) {
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (packageInfo == null || packageInfo.versionCode >= minversion) {
                        canOpenApp = true;
                    } else {
                        canOpenApp = false;
                    }
                } else {
                    canOpenApp = true;
                }
            }
        }

        // canOpenApp is only ever true when intent is non-null, so the dereference below cannot
        // see null.
        if (canOpenApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            String tjUrl = tjurl;
            if (TextUtils.isEmpty(tjurl)) {
                tjUrl = weburl;
            }

            if (!TextUtils.isEmpty(tjUrl)) {
                // debug is passed as trackStatus, so the ping prints its status or errors only in
                // debug builds.
                TjUrlPingTask task = new TjUrlPingTask(this, context, tjUrl, debug);
                new Thread(task, "browser-bds://openurl.tjurl").start();
            }

        } else {
            // A null weburl means nothing is opened at all when the app cannot be launched.
            if (weburl != null) {
                frameView.loadUrl(weburl, UrlLoadType.LOAD_IN_NEW_WINDOW, null);
            }
        }
    }

    /**
     * Maps an incoming intent to a LoadUrlRequest. Each recognised action decides the URL, the
     * open mode, and any search query or voice suggestions. Unknown actions load the fixed default
     * page. The request goes straight to the frame view when the main controller is ready, and is
     * queued with postLoadRequest otherwise.
     */
    private void dispatchIntent(Intent intent) {
        String action;
        if (DEBUG) {
            DebugLog.beginTrace();
        }

        if (intent != null) {
            action = intent.getAction();

            String query = null;
            String url;
            // Stays the current window unless a branch below overrides it.
            UrlLoadType openMode = UrlLoadType.LOAD_IN_CURRENT_WINDOW;
            String[] suggestionArray = null;
            int corpusNo = 0;

            // Handles web search.
            if (TextUtils.equals(Intent.ACTION_WEB_SEARCH, action)
                    || TextUtils.equals(Intent.ACTION_SEARCH, action)) {
                query = intent.getStringExtra(SearchManager.QUERY);
                url = query;
                // The input is normalized and fixed before isUrl, so the check sees the same
                // string that would be loaded.
                url = AppUtils.normalizeUrl(url).trim();
                url = AppUtils.fixUrl(url);

                // Not a web address: search for the query instead.
                if (!AppUtils.isUrl(url)) {
                    if (TextUtils.isEmpty(query)) {
                        // A null query becomes "" so getSearchUrl always receives a string. An
                        // empty query is not recorded in the statistics.
                        query = "";
                    }
                    url = ProtocolUrls2.getSearchUrl(query, "api_websearch_txt");
                    // Statistics for the query.
                    if (!TextUtils.isEmpty(query)) {
                        SearchQueryUtils.recordQuery(query, activity);
                    }
                }

            } else if ("com.baidu.searchbox.pad.action.VIEW".equals(action)) {

                String params = intent.getStringExtra("extra_key_url");
                // Runs the same normalize, trim and fix steps as the search branch, but with no
                // isUrl check. Whatever extra_key_url holds is loaded as a URL.
                url = AppUtils.fixUrl(AppUtils.normalizeUrl(params).trim());

                // Set correct open mode.
                openMode = LoadUrlRequest.toLoadType(intent.getIntExtra("extra_key_open_webview_mode", 4));

                // For push-message intents, this asks PushIntentService to clear the cached push,
                // forwarding all extras, and marks that message read in the message database.
                // Removing msg_id afterwards means dispatching the same intent object again skips
                // this block.
                if (intent.hasExtra("msg_id")) {
                    // Clear the cached push message.
                    Intent delIntent = new Intent("com.baidu.searchbox.pad.action.common.PUSH_CACHE_CLEAR");
                    delIntent.setClassName(getActivity().getPackageName(), PushIntentService.class.getName());
                    delIntent.putExtras(intent);
                    activity.startService(delIntent);

                    // mark push message as isRead
                    String msgId = intent.getStringExtra("msg_id");
                    List<String> msgIds = new ArrayList<String>(1);
                    msgIds.add(msgId);
                    BaiduMsgDaoManager daoManager = BaiduMsgDaoManager.getInstance(SearchBox.getAppContext());
                    daoManager.markAsReadByMsgIds(msgIds, false);
                    intent.removeExtra("msg_id");
                }
            } else if ("android.intent.action.VIEW".equals(action)) {

                // The data URI of an external VIEW intent always opens in a new window.
                String scheme = intent.getDataString();
                url = AppUtils.normalizeUrl(scheme).trim();
                url = AppUtils.fixUrl(url);
                openMode = UrlLoadType.LOAD_IN_NEW_WINDOW;

            } else if ("com.baidu.searchbox.pad.action.SEARCH".equals(action)) {

                query = intent.getStringExtra("extra_key_query");
                // A missing open-mode extra becomes load type 4 through toLoadType. The query is
                // turned into a search URL with no URL check.
                openMode = LoadUrlRequest.toLoadType(intent.getIntExtra("extra_key_open_webview_mode", 4));
                url = ProtocolUrls2.getSearchUrl(query, "api_websearch_txt");

                // Statistics for the query.
                if (!TextUtils.isEmpty(query)) {
                    SearchQueryUtils.recordQuery(query, activity);
                }
            } else if ("com.baidu.searchbox.pad.action.VOICE_SEARCH".equals(action)) {

                query = intent.getStringExtra("extra_key_query");
                suggestionArray = intent.getStringArrayExtra("extra_key_suggestions");
                // The corpus number defaults to 0. Together with the suggestions, it is stored on
                // the search-box state below.
                corpusNo = intent.getIntExtra("extra_corpus_no", 0);

                openMode = LoadUrlRequest.toLoadType(intent.getIntExtra("extra_key_open_webview_mode", 4));
                url = ProtocolUrls2.getSearchUrl(query, "api_websearch_txt");

                // Statics. Search word by voice.
                if (!TextUtils.isEmpty(query)) {
                    SearchQueryUtils.recordQuery(query, activity);
                }
            } else if ("com.baidu.searchbox.pad.action.OPEN_DEFAULT_PAGE".equals(action)) {
                openMode = LoadUrlRequest.toLoadType(3);
                url = "http://m.baidu.com";
            } else {
                url = "http://m.baidu.com";
            }

            // An empty URL forces load type 3, whichever branch produced it.
            if (TextUtils.isEmpty(url)) {
                openMode = LoadUrlRequest.toLoadType(3);
            }

            final LoadUrlRequest load = new LoadUrlRequest(url, openMode);
            // Search-box state is attached only when a branch set a query or suggestions. The
            // VIEW, default-page and fallback branches set neither.
            if (query != null || suggestionArray != null) {
                SearchBoxStateInfo boxStateInfo = new SearchBoxStateInfo(activity);
                boxStateInfo.setQuery(query);
                boxStateInfo.setSuggestions(suggestionArray, corpusNo);
                load.setBoxStateInfo(boxStateInfo);
            }

            if (!TextUtils.isEmpty(intent.getStringExtra("extra_user_input"))) {
                load.setUserInput(true);
            }

            // A missing actor extra reads as -1. Only actor 7 sets window flag 1.
            int actor = intent.getIntExtra("extra_key_actor", -1);
            if (7 == actor) {
                load.setWindowFlag(1);
            }

            if (mainController.isReady) {
                frameView.loadRequest(load);
            } else {
                frameView.postLoadRequest(load);
            }
        }

        if (DEBUG) {
            DebugLog.endTrace();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Passes any stored pending request to the frame view's queue, then clears it, so a request is
     * never posted twice. It then resumes the frame view. Called from onStart, and from
     * onNewIntent once the main controller is ready.
     */
    private void releasePendingRequest() {
        if (pendingRequest != null) {
            if (frameView != null) {
                frameView.postLoadRequest(pendingRequest);
            }
            pendingRequest = null;
        }

        if (frameView != null) {
            frameView.onResume();
        }
    }

    public String getCurrentUrl() {
        return frameView == null ? "" : frameView.getCurrentUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return frameView.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return frameView.onKeyUp(keyCode, event);
    }

    public boolean handleSchemeUrl(String url) {
        boolean lightBrowseProcessed = false;
        if (url.startsWith("search://") || url.startsWith("addwidget://")) {
            lightBrowseProcessed = true;

            String query;
            try {
                query = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8");
            } catch (Exception e) {
                return lightBrowseProcessed;
            }
            if (query != null && !TextUtils.isEmpty(query)) {
                Intent intent = IntentFactory.createSearchIntent(6, query, "app_mainbox_txt");
                mainController.handleIntent(intent);
            }
        } else if (url.startsWith("bds://")) {
            String host = Uri.parse(url).getHost();
            if ("openurl".equals(host)) {
                lightBrowseProcessed = true;
                openUrlFromParams(activity, url);
            }
        } else if (url.contains("/appsearch/highdownload")) {
            lightBrowseProcessed = true;
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setPackage("com.baidu.appsearch");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                PackageManager pm = activity.getPackageManager();
                // Unlike openUrlFromParams, this resolves with MATCH_DEFAULT_ONLY. No match, a
                // failed launch, or a malformed URI all make the method return false.
                ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        lightBrowseProcessed = false;
                    } catch (SecurityException e) {
                        lightBrowseProcessed = false;
                    }
                } else {
                    lightBrowseProcessed = false;
                }
            } catch (URISyntaxException e) {
                lightBrowseProcessed = false;
            }
        }

        return lightBrowseProcessed;
    }

    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: data URIs. An IntentFilter without this data scheme
        // would not match them.
        filter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            activity.unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public void onDestroy() {
        if (attached) {
            unregisterPackageReceiver();
        }

        if (frameView != null) {
            frameView.onDestroy();
            frameView.releaseWindows();
            frameView.dismissPopups();
            frameView = null;
        }

        // Runs even when no frame view was ever attached.
        BdFrameState.reset();

        if (iconDbOpened) {
            BWebIconDatabase.getInstance().close();
            iconDbOpened = false;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Window state is saved after the frame view has been paused.
        frameView.onPause();
        frameView.saveWindowState();
    }

    @Override
    public void onResume() {
        // Only popups are dismissed here. The frame view itself is resumed in
        // releasePendingRequest.
        frameView.dismissPopups();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Timing info is attached before dispatch, so the speed logger is already set on the frame
        // view when dispatchIntent loads the request.
        onIntentReceived(intent);
        super.onNewIntent(intent);

        if (intent != null) {
            dispatchIntent(intent);
        }

        // Until the main controller is ready, the pending request and the pending speed records
        // are left for a later onNewIntent or onStart.
        if (!mainController.isReady) {
            if (DEBUG) {
                DebugLog.endTrace();
                Log.d("BrowserController", "app not ready....return");
            }
            return;
        }
        releasePendingRequest();
        clearPendingSpeedRecords();
    }

    public void onIntentReceived(Intent intent) {
        if (intent != null) {
            SpeedRecord current = buildTimeInfo(intent);
            attachTimeInfo(intent, current);
        }
    }

    private SpeedRecord buildTimeInfo(Intent intent) {
        SpeedRecord result = null;
        if (SearchBox.GLOBAL_DEBUG) {

            boolean isFromSearchWidget = false;
            if (TextUtils.equals("com.baidu.searchbox.pad.action.SEARCH", intent.getAction())) {
            } else if (TextUtils.equals("com.baidu.searchbox.pad.action.VIEW", intent.getAction())) {
                String scheme = intent.getDataString();
                if (!TextUtils.isEmpty(scheme) && scheme.startsWith("search://")) {
                    isFromSearchWidget = true;
                }
            }

            if (isFromSearchWidget) {
                result = new SpeedRecord(100000);
            }
        }
        return result;
    }

    private void attachTimeInfo(Intent intent, SpeedRecord speedRecord) {
        // Does nothing without a frame view or a non-empty time_info_from_home array. Otherwise it
        // builds a fresh logger from the home-screen records, the optional debug record and any
        // pending JSON records, then replaces the frame view's logger with it. Pending records are
        // cleared once added, so each is logged at most once.
        String[] timeFromPortal = intent.getStringArrayExtra("time_info_from_home");
        if (frameView != null && timeFromPortal != null && timeFromPortal.length > 0) {
            BaseSpeedLogger logger = SpeedLoggerFactory.create(SearchBox.getAppContext(), "010101");
            logger.addPendingRecords(timeFromPortal);

            if (speedRecord != null) {
                logger.addPendingRecords(new String[] {
                        speedRecord.toJson().toString()
                });
            }

            JSONArray jsonArray = getPendingSpeedRecords();
            if (jsonArray != null) {
                logger.addPendingJsonArray(jsonArray);
                clearPendingSpeedRecords();
            }
            frameView.setSpeedLogger(logger);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Only counts the key press. Returning false leaves the back press for other handlers.
        StatisticsHelper.onBackKeyPressed();

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Expired and session cookies are cleared on every start, not only on the first one.
        BCookieManager.getInstance().removeExpiredCookie();
        BCookieManager.getInstance().removeSessionCookie();

        if (!iconDbOpened) {
            BWebIconDatabase.getInstance().open(SearchBox.getAppContext().getDir("icons", Context.MODE_PRIVATE).getPath());
            iconDbOpened = true;
        }

        releasePendingRequest();
    }

    public List<BdWindow> getWindows() {
        return frameView != null ? frameView.getWindows() : null;
    }

    public Message createRefreshMessage() {
        // Builds a what=103 message on the shared handler. ClipboardMessageHandler copies the
        // "url" entry of the message's data bundle, so nothing happens unless the caller adds that
        // entry before sending.
        return handler.obtainMessage(103, 0, 0, null);
    }

    public void backToBrowser() {
        Intent intent = new Intent();
        intent.putExtra("intro_home_back_to_browser_happend", true);
        mainController.switchToHistory(intent);
    }

    public void openPushCenter() {
        Intent intent = new Intent();
        intent.setClass(activity, PushMsgCenterActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(-1, -1);
    }
}
