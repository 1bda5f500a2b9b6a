/*
 * Forwards menu button clicks to the controller and records a menu-click statistic.
 */
package com.baidu.searchbox.pad;

import android.view.View;

import com.baidu.searchbox.stats.StatisticsHelper;

class HomeMenuClickListener implements View.OnClickListener {

    final HomeController controller;

    HomeMenuClickListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The controller handles the click before the statistic is logged.
        controller.onMenuButtonClick(v);
        StatisticsHelper.onMenuClick();
    }
}
