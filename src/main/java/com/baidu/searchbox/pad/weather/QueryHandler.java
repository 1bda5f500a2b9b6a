/*
 * Handler bound to the looper of the thread that creates it, which runs the delayed city search. A
 * QUERY_MESSAGE carries the query text in obj, and handling it passes that text to the search
 * view's callback.
 */
package com.baidu.searchbox.pad.weather;

import android.os.Handler;
import android.os.Message;

class QueryHandler extends Handler {
    static final int QUERY_MESSAGE = 1;

    final CitySearchView searchView;

    QueryHandler(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case QUERY_MESSAGE:
                searchView.callback.onQueryChanged((String) msg.obj);
                break;

            default:
                super.handleMessage(msg);
        }
    }
}
