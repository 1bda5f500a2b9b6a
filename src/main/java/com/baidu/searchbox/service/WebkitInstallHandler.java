/*
 * Handles messages for CommonIntentService using the service's application context. Message 0
 * shows a short failure toast for the webkit kernel install, and any other what value resets the
 * configuration through ConfigResetter.
 */
package com.baidu.searchbox.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.ConfigResetter;

class WebkitInstallHandler extends Handler {
    final CommonIntentService service;

    WebkitInstallHandler(CommonIntentService commonIntentService) {
        this.service = commonIntentService;
    }

    public void handleMessage(Message message) {
        Context applicationContext = this.service.getApplicationContext();
        switch (message.what) {
            case 0:
                // Message 0 reports a failed webkit kernel install.
                Toast.makeText(applicationContext, R.string.failed_install_webkit_kernel, Toast.LENGTH_SHORT).show();
                return;
            // Every non-zero what value lands here, so an unrecognised message also resets the
            // configuration.
            default:
                ConfigResetter.resetConfig(applicationContext);
                return;
        }
    }
}
