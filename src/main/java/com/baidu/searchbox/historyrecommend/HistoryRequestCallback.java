/*
 * Receives the outcome of a history recommendation request made by HistoryRequestThread. Failure
 * and the no-data success case are only logged in debug builds. onData stores the parsed response
 * in the manager's memory cache and its file, reaching the manager and the original query through
 * the thread it was given.
 */
package com.baidu.searchbox.historyrecommend;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.database.RecommendCache;
import com.baidu.searchbox.historyrecommend.proto.RecommendResponse;
import com.baidu.searchbox.net.a.Param;
import com.baidu.searchbox.net.a.RequestListener;

import java.util.List;

class HistoryRequestCallback implements RequestListener<RecommendResponse> {
    final HistoryRequestThread thread;

    HistoryRequestCallback(HistoryRequestThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFailure(int statusCode) {
        if (HistoryRecommendManager.DEBUG) {
            Log.d(HistoryRecommendManager.TAG, "history recommand request handleNetException");
        }
    }

    @Override
    public void onSuccess(int statusCode, List<Param<String>> headers) {
        if (HistoryRecommendManager.DEBUG) {
            Log.d(HistoryRecommendManager.TAG, "history recommand request handleNoResponse");
        }
    }

    @Override
    public void onData(int statusCode, List<Param<String>> headers, RecommendResponse response) {
        if (HistoryRecommendManager.DEBUG && response != null) {
            List<String> recommends = response.getRecommendList();
            if (recommends != null) {
                for (int i = 0; i < recommends.size(); ++i) {
                    Log.d(HistoryRecommendManager.TAG, "get Response recommend " + i + " : " + recommends.get(i));
                }
            }
        }

        // only the response to the latest query is kept
        if (TextUtils.equals(thread.query, thread.manager.lastQuery)) {
            thread.manager.recommendCache = RecommendCache.from(response);
            // The file copy lets the next process load the same recommendations in the manager
            // constructor.
            thread.manager.saveRecommendCache(response, thread.manager.context);
        }
    }
}
