/*
 * Calls the box's hidePopup, then starts VoiceSearchActivity with an explicit intent built on the
 * box's context, through AppUtils.startActivitySafely.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.pad.VoiceSearchActivity;
import com.baidu.searchbox.util.AppUtils;

/**
 * The voice button starts the voice search screen.
 */
class VoiceClickListener implements View.OnClickListener {

    final FloatSearchBoxLayout box;

    VoiceClickListener(FloatSearchBoxLayout box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.hidePopup();
        Intent intent = new Intent();
        intent.setClass(box.mContext, VoiceSearchActivity.class);
        AppUtils.startActivitySafely(box.mContext, intent);
    }
}
