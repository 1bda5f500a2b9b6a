/*
 * Handles clicks on the two entries of the input-type popup. It switches the input box between
 * NORMAL and T9 mode and stores the choice through the current source. It then closes the popup,
 * sends message 2 to the query thread and records a statistics event.
 */
package com.baidu.searchbox.quicksearch;

import android.view.View;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.ui.T9EditText;

import java.util.ArrayList;
import java.util.List;

class InputTypeMenuListener implements View.OnClickListener {
    final QuickSearchActivity activity;

    InputTypeMenuListener(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the popup exists and is showing.
        if (activity.inputMenu != null && activity.inputMenu.isShowing()) {
            switch (v.getId()) {
            case R.id.quicksearch_menu_inputtype_system:
                activity.inputBox.setInputMode(T9EditText.InputMode.NORMAL);

                activity.source.saveInputMode(T9EditText.InputMode.NORMAL);
                break;

            case R.id.quicksearch_menu_inputtype_t9:
                activity.inputBox.setInputMode(T9EditText.InputMode.T9);

                activity.source.saveInputMode(T9EditText.InputMode.T9);
                break;

            default:
                break;
            }

            // A click on any other view id still dismisses the popup, sends the message and logs
            // the event, with the mode unchanged.
            activity.inputMenu.dismiss();

            activity.queryHandler.obtainMessage(2).sendToTarget();

            // The event parameters are the source's preference key and the mode now set on the
            // box.
            List<String> params = new ArrayList<String>();
            params.add(activity.source.getPrefKey());
            params.add(String.valueOf(activity.inputBox.getInputMode()));
            StatisticSender.sendEventWithParams(activity.getApplicationContext(), "013001", params);
        }
    }
}
