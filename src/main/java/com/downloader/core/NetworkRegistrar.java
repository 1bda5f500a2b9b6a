/*
 * Thread that registers the manager's connectivity receiver for connectivity-change broadcasts,
 * creating the receiver on first use and reusing an existing one. It then refreshes the cached
 * network state once.
 */
package com.downloader.core;

import android.content.Context;
import android.content.IntentFilter;

import com.util.NetworkUtils;

class NetworkRegistrar extends Thread {

    final DownloadManager manager;
    private final Context context;

    NetworkRegistrar(DownloadManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        if (this.manager.connectivityReceiver != null) {
            this.context.registerReceiver(this.manager.connectivityReceiver, intentFilter);

        } else {
            // The receiver reaches the manager through this registrar's manager field, so the
            // registrar stays referenced as long as the receiver does.
            this.manager.connectivityReceiver = new ConnectivityReceiver(this);
            this.context.registerReceiver(this.manager.connectivityReceiver, intentFilter);
        }

        NetworkUtils.refreshNetworkState(this.manager.context);
    }
}
