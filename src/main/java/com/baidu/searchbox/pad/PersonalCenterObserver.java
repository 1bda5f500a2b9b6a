/*
 * Keeps the personal center red dot in step with the unread message count whenever the message
 * database notifies. The entry's own dot always follows the count. When messages are unread and
 * the entry is absent or the personal center view is hidden, a "personal_center_new" flag is saved
 * and the controller's dot is shown. A zero count hides it.
 */
package com.baidu.searchbox.pad;

import android.view.View;

import com.baidu.searchbox.daodatabase.BaiduMsgDaoManager;
import com.baidu.searchbox.observer.UpdateObserver;
import com.baidu.searchbox.pad.stats.PadConfig;

import java.util.Observable;

class PersonalCenterObserver implements UpdateObserver {

    final HomeController controller;
    final BaiduMsgDaoManager historyDatabase;

    PersonalCenterObserver(HomeController controller, BaiduMsgDaoManager historyDatabase) {
        this.controller = controller;
        this.historyDatabase = historyDatabase;
    }

    @Override
    public void update(Observable observable, Object data) {
        boolean showRedDot = historyDatabase.getObservable().getUnreadCount() > 0;
        if (controller.personalCenterEntry != null) {
            controller.personalCenterEntry.setRedDotVisible(showRedDot);
        }
        // With unread messages while the personal center view is visible, neither branch runs, so
        // the saved flag and the controller's dot are left as they were.
        if (showRedDot && (controller.personalCenterEntry == null || controller.personalCenterView.getVisibility() != View.VISIBLE)) {
            PadConfig.putBoolean("personal_center_new", true);
            controller.showPersonalCenterRedDot(showRedDot);
        } else if (!showRedDot) {
            controller.hidePersonalCenterRedDot();
        }
    }

}
