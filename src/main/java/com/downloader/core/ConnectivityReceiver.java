/*
 * Refreshes the cached network state on each connectivity-change broadcast. It then schedules
 * handler message 2 one second later, and DownloadHandler answers that message by calling
 * StatsMonitor.sendPending.
 */
package com.downloader.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.util.NetworkUtils;

class ConnectivityReceiver extends BroadcastReceiver {

    final NetworkRegistrar registrar;

    ConnectivityReceiver(NetworkRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "android.net.conn.CONNECTIVITY_CHANGE")) {

            NetworkUtils.refreshNetworkState(this.registrar.manager.context);

            // The hasMessages check keeps at most one such message queued, so a burst of
            // broadcasts within one second leads to a single sendPending.
            if (!this.registrar.manager.handler.hasMessages(2)) {
                Message message = this.registrar.manager.handler
                        .obtainMessage(2);
                this.registrar.manager.handler
                        .sendMessageDelayed(message, 1000);
            }
        }
    }
}
