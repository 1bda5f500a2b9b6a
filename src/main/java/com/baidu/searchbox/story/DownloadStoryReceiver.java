/*
 * Broadcast receiver that takes no action on any intent it receives. It declares one static
 * ReentrantLock shared by all instances, plus per-instance action and context fields starting null
 * and a last id starting at -1.
 */
package com.baidu.searchbox.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.SearchBox;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadStoryReceiver extends BroadcastReceiver {
    private static Lock lock = new ReentrantLock();
    private static final boolean DEBUG = SearchBox.DEBUG;
    private static final String TAG = DownloadStoryReceiver.class.getCanonicalName();
    private String action = null;
    private Context context = null;
    private long lastId = -1;

    public void onReceive(Context context, Intent intent) {
    }
}
