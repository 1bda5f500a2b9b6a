/*
 * Starts a phone call to the number that CallLogAdapter.bindView stored in the clicked call
 * button's tag, using the owning view's context, and then records a statistics event.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.quicksearch.CallLogActions;
import com.baidu.searchbox.stats.StatisticSender;

class CallClickListener implements View.OnClickListener {

  final CallLogAdapter adapter;

  CallClickListener(CallLogAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    String str = (String) v.getTag(R.id.calllog_number_tag_key);
    CallLogActions.call(adapter.owner.getContext(), str);
    StatisticSender.addEvent(adapter.owner.getContext(), "013005");
  }

}
