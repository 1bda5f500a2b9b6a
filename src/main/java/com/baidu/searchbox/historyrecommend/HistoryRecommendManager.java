/*
 * Keeps the latest search-history recommendations in memory and in a file, and refreshes them from
 * the server. The singleton loads any saved response from the file "historyrecommend" when first
 * created. updateRecommendAsync starts a HistoryRequestThread, which calls buildPostData to encode
 * recent history; HistoryRequestCallback then writes the parsed reply into recommendCache and
 * through saveRecommendCache. lastQuery ties these together: it is set before the thread starts
 * and compared when the reply arrives.
 */
package com.baidu.searchbox.historyrecommend;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.database.RecommendCache;
import com.baidu.searchbox.historyrecommend.proto.RecommendResponse;
import com.baidu.searchbox.net.ServerSwitch;
import com.baidu.searchbox.util.AppUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HistoryRecommendManager {
    static final String REQUEST_THREAD_NAME = "request_history_recommand_thread";
    static final String REQUEST_URL = "http://m.portal.example/searchbox?action=suggest&type=history";
    static final String TAG = "HistoryRecommendManager";
    static final boolean DEBUG = SearchBox.DEBUG;

    private static HistoryRecommendManager instance;

    Context context;
    /**
     * Written by HistoryRequestCallback on the request path and read elsewhere, hence volatile;
     * stays null until a saved or fetched response exists.
     */
    volatile RecommendCache recommendCache;
    volatile String lastQuery;

    private HistoryRecommendManager(Context context) {
        // The application context is kept so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        initRecommendCache();
    }

    public static HistoryRecommendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryRecommendManager.class) {
                if (instance == null) {
                    instance = new HistoryRecommendManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Writes to the same file name loadRecommendCache reads. A null response or context, or an
     * empty encoding, writes nothing.
     */
    final void saveRecommendCache(RecommendResponse response, Context ctx) {
        if (response != null && ctx != null) {
            byte[] data = response.toByteArray();
            if (data != null && data.length > 0) {
                AppUtils.saveFile(ctx, "historyrecommend", data, 0);
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be parsed; both cases are only logged in
     * debug builds.
     */
    private RecommendResponse loadRecommendCache(Context ctx) {
        FileInputStream inStream = null;
        RecommendResponse response = null;
        long startLoadTime = System.currentTimeMillis();
        try {
            inStream = ctx.openFileInput("historyrecommend");
            response = RecommendResponse.parseFrom(inStream);
        } catch (FileNotFoundException ne) {
            if (DEBUG) {
                Log.d("HistoryRecommendManager", "Can not find history recommend cache data file, message = " + ne.getMessage());
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d("HistoryRecommendManager", "Load history recommend cache data exception, message = " + e.getMessage());
            }
        } finally {
            AppUtils.closeQuietly((Closeable) inStream);
        }

        long endLoadTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.i("HistoryRecommendManager", "Load data from cache file, time = " + (endLoadTime - startLoadTime) + " ms");
        }
        return response;
    }

    private void initRecommendCache() {
        RecommendResponse response = loadRecommendCache(context);
        if (response != null) {
            recommendCache = RecommendCache.from(response);
        }
    }

    /**
     * Asks for 6 recent history rows and builds a JSON array of word/time objects. For example,
     * one row "abc" at 100 gives [{"word":"abc","time":100}], which is then Base64-encoded without
     * line breaks. It returns an empty string when there are no rows, on any exception, or when
     * toBytes gives null, and HistoryRequestThread then sends nothing.
     */
    final String buildPostData() {
        Cursor cursor = HistoryControl.getInstance().queryRecentHistory(6);
        JSONArray finalArray = new JSONArray();
        try {
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                int queryIndex = cursor.getColumnIndex(HistoryControl.ClickLog.query.name());
                int timeIndex = cursor.getColumnIndex(HistoryControl.ClickLog.hit_time.name());
                do {
                    JSONObject item = new JSONObject();
                    String query = cursor.getString(queryIndex);
                    long time = cursor.getLong(timeIndex);
                    item.put("word", query);
                    item.put("time", time);
                    finalArray.put(item);
                } while (cursor.moveToNext());
            } else {
                return "";
            }

        } catch (Exception e) {
            if (DEBUG) e.printStackTrace();
            return "";
        } finally {
            // The finally block closes the cursor on every path, including the early empty
            // returns.
            AppUtils.closeQuietly(cursor);
        }

        if (DEBUG) {
            Log.d(TAG, "postdata orig = " + finalArray.toString());
        }

        byte[] encodeData = AppUtils.toBytes(finalArray.toString());
        return encodeData == null ? "" : Base64.encodeToString(encodeData, Base64.NO_WRAP);
    }

    public void updateRecommendAsync(String query) {
        // Skipped when the server switch is off, in private mode, or when the query equals the
        // last one. Because lastQuery starts as null, a null first query is skipped too.
        if (isRecommendEnabled() && !PrivateModeStore.isPrivateMode(context) && !TextUtils.equals(lastQuery, query)) {
            // Set before the thread starts so the callback can compare against it.
            lastQuery = query;
            new HistoryRequestThread(this, query).start();
        } else if (DEBUG) {
            Log.d(TAG, "updateRecommandCacheAsync cancel ");
        }
    }


    public boolean isRecommendEnabled() {
        // A server-controlled flag, with false passed as the fallback value.
        boolean enable = ServerSwitch.getBoolean(context, "sug_history_recommand_switch", false);
        if (DEBUG) {
            Log.d(TAG, "hisRecommend enable = " + enable);
        }

        return enable;
    }
}
