/*
 * Routes clicks from home screen controls by view id. The search box and button open search, the
 * voice button starts voice search, and the barcode entrance opens the scanner. The error view
 * retries loading, the message entry opens the push center, and any other id is ignored.
 */
package com.baidu.searchbox.pad;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.stats.StatisticsHelper;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.speed.SpeedRecord;

class HomeClickListener implements View.OnClickListener {

    final HomeController controller;

    HomeClickListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.home_header_searchbox:
            case R.id.home_header_searchbtn:
                intent = new Intent();
                // A SpeedRecord is serialized to JSON and attached as the click_searchbox extra,
                // so the search screen receives it with the intent.
                SpeedRecord record = new SpeedRecord(9);
                intent.putExtra("click_searchbox",
                        record.toJson().toString());
                controller.mainController.openSearch(intent);
                break;
            case R.id.float_voice_search:
                intent = IntentFactory.createSearchIntent(3,
                        "app_mainbox_voice");
                // REORDER_TO_FRONT brings an existing search activity forward instead of stacking
                // a new one. The click is then reported as a statistics event.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                controller.context.startActivity(intent);
                StatisticSender.onEvent(controller.context,
                        "010107");
                break;
            case R.id.sao_entrance:
                StatisticsHelper.onBarcodeEntranceClick();
                intent = new Intent(controller.context, BarcodeScannerActivity.class);
                // CLEAR_TOP removes any activities above an existing scanner instance in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                controller.context.startActivity(intent);
                break;
            case R.id.view_error:
                // A retry happens only when a connection exists and the error view is currently
                // shown. Otherwise the click does nothing.
                boolean isNetworkOk = AppUtils.isNetworkConnected(SearchBox.getAppContext());
                if (isNetworkOk) {
                    if (controller.errorView.isShown()) {
                        controller.hideErrorView();
                        controller.reloadContent();
                    }
                }
                break;
            case R.id.personal_message_entry:
                controller.mainController.openPushCenter();
                break;
            default:
                break;
        }
    }
}
