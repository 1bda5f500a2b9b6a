/*
 * Starts the BSearchClient whenever the system reports an app package being installed or removed.
 * getIntentFilter lazily builds the filter the receiver is registered with, and onReceive reuses
 * that same filter to decide whether an incoming action matches.
 */
package com.baidu.searchbox.bsearch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.searchbox.bsearch.BSearchClient;

import java.util.Iterator;

public class AppMsgReceiver extends BroadcastReceiver {
    private IntentFilter intentFilter;

    /**
     * Built once and cached, so registration and onReceive see the same action list.
     */
    public IntentFilter getIntentFilter() {
        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            intentFilter.setPriority(Integer.MAX_VALUE);
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            intentFilter.addDataScheme("package");
        }
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionStr = intent.getAction();
        Iterator<String> actions = getIntentFilter().actionsIterator();

        while(actions.hasNext()) {
            if (actionStr.equals(actions.next())) {
                BSearchClient.getInstance(context.getApplicationContext()).start();
            }
        }

    }
}
