/*
 * Opens the call log entry behind a clicked row, using the number, name and URI tags that
 * CallLogAdapter.bindView set on the row view.
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.quicksearch.CallLogActions;
import com.baidu.searchbox.stats.StatisticSender;

class ItemClickListener implements View.OnClickListener {

  final CallLogAdapter adapter;

  ItemClickListener(CallLogAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    String number = (String) view.getTag(R.id.calllog_number_tag_key);
    String name = (String) view.getTag(R.id.calllog_name_tag_key);
    String uri = (String) view.getTag(R.id.calllog_uri_tag_key);

    // Rows without a name open by number; named rows open the contact by URI and number, and that
    // URI is null on releases before Ice Cream Sandwich.
    if (TextUtils.isEmpty(name)) {
      CallLogActions.openNumber(adapter.owner.getContext(), number);
    } else {
      CallLogActions.openContact(adapter.owner.getContext(), uri, number);
    }
    StatisticSender.addEvent(adapter.owner.getContext(), "013004");
  }
}
