/*
 * Clears the home controller's locked flag when a what=1 message arrives and reports it as
 * handled. Every other message returns false, so the Handler's own handleMessage still processes
 * it.
 */
package com.baidu.searchbox.pad;

import android.os.Handler;
import android.os.Message;

class ResetFlagCallback implements Handler.Callback {

    final HomeController controller;

    ResetFlagCallback(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
            case 1: {
                controller.locked = false;
                handled = true;
                break;
            }
        }
        return handled;
    }

}
