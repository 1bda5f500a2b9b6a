/*
 * Opens the head-background settings web page, with the current download status added to the page
 * URL. It also clears the "has new" marker that flags this setting as new.
 */
package com.baidu.searchbox.pad;

import android.os.Bundle;

import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.pad.headbackground.HeadImageWebEvent;
import com.baidu.searchbox.pad.protocol.ProtocolUrls;
import com.baidu.searchbox.pad.stats.PadConfig;

/**
 * 头部背景设置页面
 */
public class HeadBackgroundSettingActivity extends SettingsCommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PadConfig.putBoolean("head_background_has_new", false);
        HeadImageWebEvent mEvent = new HeadImageWebEvent(webPager);
        getIntent().putExtra("load_url",
                ProtocolUrls.HEAD_IMAGE_URL + mEvent.getDownloadStatus());
        getIntent().putExtra("title", getString(R.string.head_image_title));

        // The extras and the web event are set before super.onCreate, so they are already in place
        // when SettingsCommonActivity.onCreate runs.
        setWebEvent(mEvent);

        super.onCreate(savedInstanceState);
    }

}
