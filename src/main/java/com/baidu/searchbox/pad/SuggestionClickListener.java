package com.baidu.searchbox.pad;

import android.view.View;

import com.baidu.searchbox.database.SuggestionItem;

/** A click on a suggestion row (tagged with its SuggestionItem): reports the search and runs it. */
class SuggestionClickListener implements View.OnClickListener {
    final SugController controller;

    SuggestionClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without a SuggestionItem tag ignore the click, and no duration is reported for
        // them.
        if (tag instanceof SuggestionItem) {
            controller.reportSearchDuration();
            controller.handleSuggestionClick((SuggestionItem) tag);
        }
    }
}
