package com.baidu.searchbox.plugins.kernels.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.searchbox.pad.R;

/**
 * Told when a new web kernel has been installed: the kernel takes effect once the app restarts,
 * which MainActivity does when it is destroyed.
 */
public class WebkitInstallReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only tells the user; the restart that applies the kernel happens when MainActivity is
        // destroyed.
        Toast.makeText(context, R.string.webkit_installed_restart, Toast.LENGTH_LONG).show();
    }
}
