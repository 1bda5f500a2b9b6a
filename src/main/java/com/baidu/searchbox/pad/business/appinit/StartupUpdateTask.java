/*
 * Loads an UpdateTask built with a null argument; runStartupUpdate queues this.
 */
package com.baidu.searchbox.pad.business.appinit;

import com.baidu.searchbox.pad.protocol.task.update.UpdateTask;

final class StartupUpdateTask implements Runnable {
    @Override
    public void run() {
        new UpdateTask(null).load();
    }
}
