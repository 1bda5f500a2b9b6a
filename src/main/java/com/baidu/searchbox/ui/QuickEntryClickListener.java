/*
 * Opens the system settings screen for a tapped quick entry and records a statistics event
 * carrying the entry position. The position selects a Settings action. The first activity the
 * package manager resolves for that action is started by explicit component through AppUtils. A
 * missing match or any thrown exception shows the activity-not-found toast.
 */
package com.baidu.searchbox.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.util.AppUtils;

import java.util.List;

class QuickEntryClickListener implements View.OnClickListener {

  final QuickEntryAdapter adapter;
  final int position;

  QuickEntryClickListener(QuickEntryAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    Intent intent = null;
    // Positions follow the QUICK_ENTRY_ICONS order, and positions 2 and 3 both open display
    // settings. A position above 7 leaves intent null, so only the statistics event is sent.
    switch (position) {
    case 0:// WIFI
      intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
      break;

    case 1:// 移动数据
      intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
      break;

    case 2:// 亮度
      intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
      break;

    case 3:// 墙纸
      intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
      break;

    case 4:// 声音
      intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
      break;

    case 5:// 定位
      intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      break;

    case 6:// 飞行模式
      intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
      break;

    case 7:// 更多
      intent = new Intent(Settings.ACTION_SETTINGS);
      break;

    default:
      break;
    }
    if (intent != null) {
      try {
        // With flags 0 every matching activity is listed, and only the first is started, so when
        // several match, the package manager's order decides.
        List<ResolveInfo> infos = adapter.context.getPackageManager().queryIntentActivities(intent,
            0);
        if (infos != null) {
          // An empty list makes get(0) throw, and the last catch turns that into the same toast
          // plus a debug log.
          ResolveInfo info = infos.get(0);
          AppUtils.startActivity(adapter.context, new ComponentName(
              info.activityInfo.packageName, info.activityInfo.name));
        } else {
          Toast
              .makeText(adapter.context,
                  R.string.activity_not_found,
                  Toast.LENGTH_SHORT)
              .show();
        }
      } catch (ActivityNotFoundException anfe) {
        Toast
            .makeText(adapter.context, R.string.activity_not_found, Toast.LENGTH_SHORT)
            .show();
        Log.d(QuickEntryAdapter.TAG, anfe.getMessage());
      } catch (Exception e) {
        Toast
            .makeText(adapter.context, R.string.activity_not_found, Toast.LENGTH_SHORT)
            .show();
        Log.d(QuickEntryAdapter.TAG, e.getMessage());
      }
    }
    // Sent for every click, whether or not a screen opened.
    StatisticSender.addEventWithValue(
        view.getContext(),
        "013002", String.valueOf(position));
  }

}
