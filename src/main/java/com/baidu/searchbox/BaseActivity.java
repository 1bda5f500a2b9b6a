package com.baidu.searchbox;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

/** Base of the app's activities: each says whether it shows the action bar. */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null && !shouldShowActionBar()) {
            actionBar.hide();
        }
    }

    protected boolean shouldShowActionBar() {
        return true;
    }
}
