/*
 * Sends one fixed statistics event through the shared StatisticSender whenever the callback fires.
 */
package com.baidu.searchbox.stats;

import android.content.Context;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.browser.callback.Callback;

public class StatsReporter
  implements Callback
{
  /**
   * Resolved once when the reporter is constructed, not at each action.
   */
  private Context context = SearchBox.getAppContext();

  @Override
  public void onAction()
  {
    StatisticSender sender = StatisticSender.getInstance(this.context);
    sender.send(sender.createEvent("010320"));
  }
}
