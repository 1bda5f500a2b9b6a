package com.baidu.searchbox.pad;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.searchbox.suggest.SuggestionUtils;

/**
 * Each change of the input: the query becomes current (the search duration starts with its first
 * letter), the search button follows it, and its suggestions load once typing pauses for 100 ms.
 */
class SearchTextWatcher implements TextWatcher {
    final SugController controller;

    SearchTextWatcher(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        // Only going from empty to non-empty restarts the clock; later edits keep it, and clearing
        // the box lets the next letter restart it.
        if (TextUtils.isEmpty(controller.currentQuery) && !TextUtils.isEmpty(query)) {
            SuggestionUtils.searchStartTime = System.currentTimeMillis();
        }
        // The check above must read currentQuery before this line replaces it.
        controller.setCurrentQuery(query);
        controller.updateModelQuery(query);
        controller.updateSearchboxMode();
        // Removing the pending task first is the debounce: typing "abc" quickly posts three times
        // but loads once, 100 ms after the "c".
        controller.handler.removeCallbacks(controller.pendingTask);
        controller.handler.postDelayed(controller.pendingTask, 100);
    }
}
