package com.baidu.searchbox.pad;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.util.AppUtils;

/** The voice button opens voice search, as the home screen's voice button does. */
class VoiceSearchClickListener implements View.OnClickListener {
    final SugController controller;

    VoiceSearchClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The second argument names where the search was started from.
        Intent intent = IntentFactory.createSearchIntent(controller.actor, "app_mainbox_voice");
        // Brings an already running search activity forward rather than opening another copy on
        // top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        AppUtils.startActivitySafely(controller.activity, intent);
    }
}
