/*
 * Runs one history recommendation request off the caller's thread. run lowers its own priority and
 * asks the manager for the encoded recent history. If there is any, it posts that history as the
 * "data" parameter to the resolved suggest URL. The reply stream goes through
 * HistoryRecommendParser, and the result goes to HistoryRequestCallback, which holds this thread
 * to reach the manager and the query it was started for.
 */
package com.baidu.searchbox.historyrecommend;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.historyrecommend.proto.RecommendResponse;
import com.baidu.searchbox.net.a.Converter;
import com.baidu.searchbox.net.a.Param;
import com.baidu.searchbox.net.a.RequestClient;
import com.baidu.searchbox.net.a.RequestDispatcher;
import com.baidu.searchbox.net.a.RequestKey;
import com.baidu.searchbox.net.a.RequestListener;
import com.baidu.searchbox.util.ConfigStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class HistoryRequestThread extends Thread {
    final HistoryRecommendManager manager;
    /**
     * Compared against manager.lastQuery when the reply arrives.
     */
    String query;

    public HistoryRequestThread(HistoryRecommendManager manager, String query) {
        this.manager = manager;
        this.query = query;
        setName(HistoryRecommendManager.REQUEST_THREAD_NAME);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        String postData = manager.buildPostData();
        if (HistoryRecommendManager.DEBUG) {
            Log.d(HistoryRecommendManager.TAG, "history recommend post data : " + postData);
        }

        // An empty string means no history or an encoding failure, so no request is sent and the
        // cache stays as it was.
        if (!TextUtils.isEmpty(postData)) {
            List<Param<String>> params = new ArrayList<Param<String>>();
            params.add(new Param<String>("data", postData));

            final String url = ConfigStore.getInstance(manager.context).resolveUrl(HistoryRecommendManager.REQUEST_URL);

            RequestKey key = new RequestKey(url, (byte) 2, 5 * 1000);
            RequestListener<RecommendResponse> callback = new HistoryRequestCallback(this);

            RequestDispatcher<RecommendResponse> requestDispatcher = new RequestDispatcher<RecommendResponse>(key, callback);
            RequestClient<RecommendResponse> requestClient = new RequestClient<RecommendResponse>(manager.context);
            Converter<InputStream, RecommendResponse> converter = new HistoryRecommendParser();
            requestClient.request(key, params, converter, requestDispatcher);
        }
    }
}
