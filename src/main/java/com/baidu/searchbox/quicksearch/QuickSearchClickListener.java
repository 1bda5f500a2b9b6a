/*
 * Click listener that passes every click, with the clicked view, to the activity's showInputMenu.
 */
package com.baidu.searchbox.quicksearch;

import android.view.View;

class QuickSearchClickListener implements View.OnClickListener {

    final QuickSearchActivity activity;

    QuickSearchClickListener(QuickSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInputMenu(v);
    }

}
