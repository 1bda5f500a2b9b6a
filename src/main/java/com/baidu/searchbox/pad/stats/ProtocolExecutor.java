package com.baidu.searchbox.pad.stats;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadRunner;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.net.a.Param;
import com.baidu.searchbox.net.a.RequestClient;
import com.baidu.searchbox.net.a.RequestKey;
import com.baidu.searchbox.net.b.KeyedDispatcher;
import com.baidu.searchbox.net.parser.ResponseList;
import com.baidu.searchbox.net.parser.UpdateCheckParser;
import com.baidu.searchbox.net.parser.UpdateData;
import com.baidu.searchbox.pad.UpdateCallback;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.ConfigStore;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the pad's protocol work: owns the volley RequestQueue that the protocol requests go
 * through (responses are delivered on the main thread), and one background thread for tasks and
 * delayed start-up work.
 */
public final class ProtocolExecutor {
    private static ProtocolExecutor sInstance;
    private static ScheduledExecutorService sScheduler;

    private final Context mContext;
    private RequestQueue mRequestQueue;
    private UpdateCallback mUpdateCallback;

    /** The update check; the package of a newer version is fetched from UPDATE_URL + "/download". */
    static final String UPDATE_URL = "http://m.portal.example/searchbox/update";

    private ProtocolExecutor(Context context) {
        // Holds the application context, so this long-lived singleton does not keep the caller's
        // activity alive.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public static synchronized ProtocolExecutor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProtocolExecutor(context);
        }
        return sInstance;
    }

    public static ProtocolExecutor getInstance() {
        return getInstance(SearchBox.getAppContext());
    }

    /** The background thread that runs executed and scheduled tasks, in order. */
    public static synchronized ScheduledExecutorService getScheduler() {
        if (sScheduler == null) {
            // One thread, so executed and scheduled tasks run one at a time. It is a daemon
            // thread, so it does not keep the process from exiting.
            sScheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = AppUtils.newThread(runnable, "ProtocolExecutor");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sScheduler;
    }

    /** Queues the volley request; the queue is started on first use. */
    public synchronized void addRequest(Request<?> request) {
        // Created lazily under the lock, so only one queue is made, and its threads start only
        // when the first request arrives.
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(this.mContext);
        }
        this.mRequestQueue.add(request);
    }

    public void execute(Runnable task) {
        getScheduler().execute(task);
    }

    public void setUpdateCallback(UpdateCallback callback) {
        this.mUpdateCallback = callback;
    }

    /**
     * Asks the server, with the installed version, for the app's newest version (an appcommand
     * answer whose version_info names it); a newer one is offered to the update callback.
     */
    public void checkUpdate() {
        String url = ConfigStore.getInstance(this.mContext).resolveUrl(UPDATE_URL);
        RequestKey key = new RequestKey(url, (byte) 1, 10000);
        // Sends the installed version name. The listener, which calls offerUpdate, is registered
        // for the answer's "version_info".
        new RequestClient<ResponseList>(this.mContext).request(key,
                Collections.singletonList(new Param<String>("version", getVersionName())),
                new UpdateCheckParser(), new KeyedDispatcher(key, "version_info", new UpdateCheckListener(this)));
    }

    /**
     * Offers only when a callback is set, the answer names a version, and that version is strictly
     * newer. E.g. "1.10" against an installed "1.9" is offered; "1.9.0" against "1.9" is not. The
     * file is named <package>_<version>.apk.
     */
    void offerUpdate(UpdateData data) {
        String version = data.getVersionStr();
        if (this.mUpdateCallback != null && version != null && compareVersions(version, getVersionName()) > 0) {
            String url = ConfigStore.getInstance(this.mContext).resolveUrl(UPDATE_URL + "/download?vstr=" + version);
            this.mUpdateCallback.onUpdate(new Download(url, this.mContext.getPackageName() + "_" + version + ".apk"), data);
        }
    }

    /** Starts downloading the new version's package; false when there is no room to store it. */
    public boolean startDownload(Download download) {
        return DownloadRunner.start(this.mContext, download);
    }

    /**
     * A missing or unknown version name counts as "0", so any server version with a positive part
     * compares as newer.
     */
    private String getVersionName() {
        try {
            String name = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0).versionName;
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted version names part by part as numbers ("1.10" is after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing trailing parts count as 0, so "1.2" equals "1.2.0". The loop returns at the
        // first part that differs.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? parsePart(pa[i]) : 0;
            int nb = i < pb.length ? parsePart(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Surrounding whitespace is trimmed. A part that is not a number, or is beyond int range,
     * reads as 0; e.g. "2a" compares as 0.
     */
    private static int parsePart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
