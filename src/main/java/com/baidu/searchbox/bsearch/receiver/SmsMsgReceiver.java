/*
 * Starts the BSearchClient when an incoming-SMS style broadcast arrives. getIntentFilter lazily
 * builds and caches the filter with four actions and the default category, and onReceive checks
 * each received action against that same list.
 */
package com.baidu.searchbox.bsearch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.searchbox.bsearch.BSearchClient;

import java.util.Iterator;

public class SmsMsgReceiver extends BroadcastReceiver {
    private IntentFilter intentFilter;

    public IntentFilter getIntentFilter() {
        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            // Highest possible priority, so for ordered broadcasts this receiver comes before
            // lower-priority receivers of the same action.
            intentFilter.setPriority(Integer.MAX_VALUE);
            intentFilter.addCategory("android.intent.category.DEFAULT");
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            intentFilter.addAction("android.provider.Telephony.GSM_SMS_RECEIVED");
            intentFilter.addAction("android.intent.action.CTREGISTRATION_ACK_RECEIVED");
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED2");
        }
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionStr = intent.getAction();
        Iterator<String> actions = getIntentFilter().actionsIterator();

        // The filter's actions are distinct, so a matching broadcast starts the client once, and
        // an unlisted action starts nothing.
        while(actions.hasNext()) {
            if (actionStr.equals(actions.next())) {
                BSearchClient.getInstance(context.getApplicationContext()).start();
            }
        }

    }
}
