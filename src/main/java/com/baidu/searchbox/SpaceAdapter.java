/*
 * Feeds the space management list from the activity's parallel arrays. itemSummaries sets the row
 * count, and each row shows the title, summary and checked flag at its position in itemTitles,
 * itemSummaries and itemChecked.
 */
package com.baidu.searchbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

/**
 * Adapter for data entries in clear data list
 */
class SpaceAdapter extends BaseAdapter {
    final ManageSpaceActivity activity;

    SpaceAdapter(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    /**
     * Rows carry no item object or id; clicks are handled by position through itemChecked.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public int getCount() {
        return activity.itemSummaries.length;
    }

    public View getView(int index, View view, ViewGroup parent) {
        // A new row is inflated on every call. itemTitles and itemChecked must be at least as long
        // as itemSummaries.
        View view1 = activity.inflater.inflate(R.layout.space_manager_item_layout, null);
        TextView titleText = (TextView)view1.findViewById(R.id.space_manager_title);
        TextView summaryText = (TextView)view1.findViewById(R.id.space_manager_summary);
        CheckBox itemCheckbox = (CheckBox)view1.findViewById(R.id.space_manager_checkbox);
        titleText.setText(activity.itemTitles[index]);
        summaryText.setText(activity.itemSummaries[index]);
        itemCheckbox.setChecked(activity.itemChecked[index]);
        return view1;
    }
}
