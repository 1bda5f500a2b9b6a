/*
 * Handles a tap on a whole contact row. It opens the contact entry of the item at the holder's
 * stored position and reports the query text, input mode and position under a row-click statistics
 * id.
 */
package com.baidu.searchbox.quicksearch;

import android.view.View;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.stats.StatisticSender;

import java.util.ArrayList;

class ContactRowClickListener implements View.OnClickListener {
    final ContactSearchPage page;

    ContactRowClickListener(final ContactSearchPage adapter) {
        this.page = adapter;
    }

    @Override
    public void onClick(View view) {
        // newItemView stores the holder on the row view as well as on both action icons.
        ContactViewHolder holder = (ContactViewHolder)view.getTag(R.id.view_tag_key);
        if (holder != null) {
        	ContactSearchItem item = (ContactSearchItem)page.getItem(holder.position);
        	ContactUtils.openContact(view.getContext(), item.getEntry());
        	ArrayList<String> info = new ArrayList<String>();
			info.add(StatisticSender.formatQuery(page.query.getText()));
	    	info.add(page.query.getInputMode().name());
	    	info.add(String.valueOf(holder.position));
        	StatisticSender.send(view.getContext(), "013007", info);
        }
    }
}
