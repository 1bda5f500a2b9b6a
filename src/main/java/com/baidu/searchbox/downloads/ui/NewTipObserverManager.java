/*
 * Registers and unregisters two observers on the download control's completed-news and
 * downloading-news observables; both observers call the activity's updateNewTips when notified.
 * registerObservers creates each observer only if its field is null and then forces one refresh.
 * unregisterObservers removes each registered observer and nulls its field, so a later
 * registration builds fresh instances.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;

import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.news.NewsConfig;
import com.baidu.searchbox.observer.UpdateObserver;

/**
 * 管理所有需要注册和注销的消息观察者
 */
class NewTipObserverManager {

    final DownloadActivity activity;

    /**
     * Copied from NewsConfig.DEBUG once at construction; both observers check it before logging.
     */
    public final boolean loggingEnabled;

    public final String tag;

    private UpdateObserver unreadObserver; // 注册的未读下载完成的监听

    private UpdateObserver downloadingObserver; // 下载中任务的监听

    NewTipObserverManager(DownloadActivity activity) {
        this.activity = activity;
        this.loggingEnabled = NewsConfig.DEBUG;
        this.tag = "News";
    }

    /**
     * 注册所有的observer
     */
    final void registerObservers() {
        if (this.loggingEnabled) {
            Log.i(this.tag, "DownloadActivity.NewTip.registerObservers()");
        }

        SearchBoxDownloadControl downloadControl = SearchBoxDownloadControl.getInstance(activity.getApplicationContext());

        // 注册监听，用于新的下载完成的任务
        if (unreadObserver == null)
            unreadObserver = new UnreadObserver(this);
        // Keeping the instance in a field lets unregisterObservers remove this exact object later.
        downloadControl.getCompletedNews().getObservable().addObserver(unreadObserver);

        // 注册监听，用于下载中的任务
        if (downloadingObserver == null)
            downloadingObserver = new DownloadingObserver(this);
        downloadControl.getDownloadingNews().getObservable().addObserver(downloadingObserver);

        // Refreshes once right away so the tips are correct without waiting for the first
        // notification.
        activity.updateNewTips(); // 手动刷新一次
    }

    /**
     * 注销所有的observer
     */
    final void unregisterObservers() {
        if (this.loggingEnabled) {
            Log.i(this.tag, "DownloadActivity.NewTip.unregisterObservers()");
        }

        SearchBoxDownloadControl downloadControl = SearchBoxDownloadControl.getInstance(activity.getApplicationContext());

        // 注销监听，用于新的下载完成的任务
        if (this.unreadObserver != null) {
            downloadControl.getCompletedNews().getObservable().deleteObserver(this.unreadObserver);
            // Nulling the field lets the next registerObservers create a new observer.
            this.unreadObserver = null;
        }

        // 注销监听，用于下载中的任务
        if (this.downloadingObserver != null) {
            downloadControl.getDownloadingNews().getObservable().deleteObserver(this.downloadingObserver);
            this.downloadingObserver = null;
        }
    }
}
