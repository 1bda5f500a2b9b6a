/*
 * Observer notified when the number of newly completed, unread downloads changes; it logs the
 * event when the manager's logging flag is set and asks the activity to refresh its new-item tips.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;

import com.baidu.searchbox.observer.UpdateObserver;

import java.util.Observable;

/**
 * 新下载完成的任务数发生变动的观察者
 */
class UnreadObserver implements UpdateObserver {

    final NewTipObserverManager manager;

    UnreadObserver(NewTipObserverManager manager) {
        this.manager = manager;
    }

    public void update(Observable o, Object arg) {
        if (this.manager.loggingEnabled) {
            Log.i(this.manager.tag,
                    "DownloadActivity.NewTip.mUnreadObserver.update(observable="
                            + o.getClass().getSimpleName() + ", data=" + arg + ")");
        }
        this.manager.activity.updateNewTips(); // 刷新提示
    }
}
