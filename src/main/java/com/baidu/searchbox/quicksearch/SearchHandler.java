/*
 * Runs on the looper it is given and acts on integer message codes from the quick search activity.
 * Code 0 searches the activity's source with the query in msg.obj and posts any non-null result to
 * the activity's uiHandler. Codes 1 and 2 set footer visibility on the UI thread, 3 clears an
 * adapter's items and 4 quits a HandlerThread.
 */
package com.baidu.searchbox.quicksearch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import android.util.Log;

class SearchHandler extends Handler {

    final QuickSearchActivity activity;

    SearchHandler(QuickSearchActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (QuickSearchActivity.DEBUG) {
            Log.i("QuickSearchActivity", "search handler:" + msg.what);
        }

        switch (msg.what) {
            case 0: // 搜索，结果交给 UI handler
                SearchQuery query = (SearchQuery) msg.obj;
                // A query that arrives while the activity has no source gets no reply.
                // prepareItems runs first so the items are loaded for the query's input mode
                // before the search.
                if (activity.source != null) {
                    activity.source.prepareItems(query.getInputMode());
                    SearchResult r = activity.source.search(query);
                    if (r != null) {
                        // Message code 1 on the UI handler carries the SearchResult as its obj.
                        Message uiMsg = activity.uiHandler.obtainMessage(1, r);
                        uiMsg.sendToTarget();
                    }
                }
                break;
            case 1: // 无结果，显示 footer
                // false means no results, so the footer is shown. Case 2 passes true, which
                // hides it. Views change on the UI thread only.
                activity.runOnUiThread(new FooterVisibilityTask(activity, false));
                break;
            case 2: // 有结果，隐藏 footer
                activity.runOnUiThread(new FooterVisibilityTask(activity, true));
                break;

            case 3: // 清空数据源的条目
                Object adapter = msg.obj;
                if (adapter instanceof SearchResultAdapter) {
                    ((SearchResultAdapter)adapter).clearItems();
                }
                break;

            case 4: { // 结束搜索线程
                Object thread = msg.obj;
                if (thread instanceof HandlerThread) {
                    ((HandlerThread)thread).quit();
                }
            }
            break;

            default:
                break;
        }
    }

}
