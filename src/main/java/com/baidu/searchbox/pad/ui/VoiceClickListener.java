package com.baidu.searchbox.pad.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.util.AppUtils;

/**
 * The voice button starts the voice search screen.
 */
class VoiceClickListener implements View.OnClickListener {

    static final String VOICE_SEARCH_ACTIVITY = "com.baidu.searchbox.pad.VoiceSearchActivity";

    final FloatSearchBoxLayout box;

    VoiceClickListener(FloatSearchBoxLayout box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.hidePopup();
        Intent intent = new Intent();
        intent.setClassName(box.mContext, VOICE_SEARCH_ACTIVITY);
        AppUtils.startActivitySafely(box.mContext, intent);
    }
}
