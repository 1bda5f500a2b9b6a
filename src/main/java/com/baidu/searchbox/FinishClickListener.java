/*
 * Click handler that closes the space management activity by calling finish on it, with no other
 * work.
 */
package com.baidu.searchbox;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {

    final ManageSpaceActivity activity;

    FinishClickListener(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
