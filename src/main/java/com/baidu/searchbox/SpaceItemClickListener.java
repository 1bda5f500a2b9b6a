/*
 * Toggles the clicked row's checkbox and the matching itemChecked flag, then enables the
 * activity's clear button only while at least one flag is set.
 */
package com.baidu.searchbox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;

import com.baidu.searchbox.pad.R;

/**
 * Listener of item in clear data list
 */
class SpaceItemClickListener implements OnItemClickListener {
    final ManageSpaceActivity activity;

    SpaceItemClickListener(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox itemCheck = (CheckBox)view.findViewById(R.id.space_manager_checkbox);
        boolean oldChecked = itemCheck.isChecked();
        itemCheck.setChecked(!oldChecked);
        activity.itemChecked[position] = !oldChecked;
        boolean clearEnable = false;
        boolean[] checkedStates = activity.itemChecked;
        int i = checkedStates.length;
        int j = 0;
        // Scans for the first set flag. For example, {false, false, true, false, false} stops at
        // index 2 with true, and an all-false array ends the loop with false.
        while (true) {
            if (j >= i) {
                clearEnable = false;
                break;
            }
            if (checkedStates[j]) {
                clearEnable = true;
                break;
            }
            j++;
        }
        activity.clearButton.setEnabled(clearEnable);
    }
}
