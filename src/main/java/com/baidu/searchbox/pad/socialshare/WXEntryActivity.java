/*
 * Subclasses WeixinShareActivity; its one override just returns the superclass result.
 */
package com.baidu.searchbox.pad.socialshare;

import com.baidu.cloudsdk.social.share.handler.WeixinShareActivity;

public class WXEntryActivity extends WeixinShareActivity {

    @Override
    protected boolean a() {
        return super.a();
    }
}
