/*
 * Shows or hides the home screen's new-download indicators whenever the observed download data
 * changes. Each update reads the count of new downloads and passes the resulting shown or hidden
 * state to the personal center, if one exists, and to the controller's tip.
 */
package com.baidu.searchbox.pad;

import android.view.View;

import com.baidu.searchbox.observer.UpdateObserver;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.pad.stats.PadConfig;

import java.util.Observable;

class DownloadStateObserver implements UpdateObserver {
    final HomeController controller;
    final SearchBoxDownloadControl downloadControl;

    DownloadStateObserver(HomeController controller, SearchBoxDownloadControl downloadControl) {
        this.controller = controller;
        this.downloadControl = downloadControl;
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // Any positive new-download count turns the indicators on, and zero turns them off.
        boolean setShown = (downloadControl.getDownloadStats().getNewCount() > 0);
        if(controller.personalCenter != null) {
            controller.personalCenter.setDownloadTipShown(setShown);
        }
        // The tip and the persistent personal_center_new flag are set only when the personal
        // center is not built yet or its view is not visible. Because the null check comes first,
        // personalCenterView is never read for a center that was never created.
        if (setShown && (controller.personalCenter == null
                || controller.personalCenterView.getVisibility() != View.VISIBLE)) {
            PadConfig.putBoolean("personal_center_new", true);
            controller.showPersonalCenterTip(setShown);
        } else if (!setShown) {
            controller.hidePersonalCenterTip();
        }
    }
}
