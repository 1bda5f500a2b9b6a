/*
 * Holds the child views of one call log row, found once in newView and refilled in bindView,
 * together with the adapter that created it.
 */
package com.baidu.searchbox.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CallLogViewHolder {
  View itemView;
  ImageView iconView;
  TextView titleView;
  TextView descriptionView;
  ImageView callButton;
  ImageView smsButton;
  ImageView typeIcon;
  final CallLogAdapter adapter;

  CallLogViewHolder(CallLogAdapter adapter) {
    this.adapter = adapter;
  }
}
