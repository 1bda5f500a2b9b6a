package com.baidu.cloudsdk.social.share.handler;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the share SDK's screen that a messaging app calls back when a share to it ends.
 * No such app answers here: a() takes the call and closes the screen.
 */
public class WeixinShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a();
    }

    /** Handles the callback; true once taken. */
    protected boolean a() {
        finish();
        return true;
    }
}
