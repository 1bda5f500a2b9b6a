/*
 * Handles a tap on the second icon of a contact row. It sends an SMS to the text of the first part
 * of the item at the holder's position, then reports the query text, input mode and row position
 * under its own statistics id.
 */
package com.baidu.searchbox.quicksearch;

import android.view.View;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.stats.StatisticSender;

import java.util.ArrayList;

class ContactIconTwoClickListener implements View.OnClickListener {
    final ContactSearchPage page;

    ContactIconTwoClickListener(final ContactSearchPage adapter) {
        this.page = adapter;
    }

    @Override
    public void onClick(View view) {
        // holder.position is refreshed on each bind, so the lookup follows the row's current item
        // after views are recycled.
        ContactViewHolder holder = (ContactViewHolder)view.getTag(R.id.view_tag_key);
        if (holder != null) {
            ContactSearchItem item = (ContactSearchItem)page.getItem(holder.position);
        	ContactUtils.sendSms(view.getContext(), item.getFirstPart().getQuery());
			ArrayList<String> info = new ArrayList<String>();
				info.add(StatisticSender.formatQuery(page.query.getText()));
				info.add(page.query.getInputMode().name());
				info.add(String.valueOf(holder.position));
				StatisticSender.send(view.getContext(), "013008", info); //点击短信按钮数
      }
    }
}
