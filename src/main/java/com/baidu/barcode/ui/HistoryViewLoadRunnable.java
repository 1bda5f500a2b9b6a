/*
 * Loads up to 50 recent scan history records from BarcodeControl, replaces the HistoryView's
 * historyList with them, and posts a HistoryViewRefreshRunnable to the view's thread.
 */
package com.baidu.barcode.ui;

import android.content.Context;

import com.baidu.barcode.history.BarcodeControl;

import java.util.List;

/**
 * 扫描历史后台加载类
 */
class HistoryViewLoadRunnable implements Runnable {

    final HistoryView historyView;

    final Context context;

    HistoryViewLoadRunnable(HistoryView historyView, Context context) {
        this.historyView = historyView;
        this.context = context;
    }

    /**
     * 查询最近的扫描历史
     */
    @Override
    public void run() {
        BarcodeControl control = BarcodeControl.getInstance(context);
        List hlist = control.queryLimit(50);
        // A null or empty query leaves the existing list untouched and posts no refresh.
        if (hlist == null || hlist.isEmpty()) {
            return;
        }

        if (!historyView.historyList.isEmpty()) {
            historyView.historyList.clear();
        }
        historyView.historyList.addAll(hlist);

        // 通知主线线程更新ui
        historyView.post(new HistoryViewRefreshRunnable(this));
    }
}
