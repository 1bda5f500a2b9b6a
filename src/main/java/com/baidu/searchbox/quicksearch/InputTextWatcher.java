package com.baidu.searchbox.quicksearch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Each change of the box's text becomes the source's query: the source shows or hides its header,
 * a pending query is replaced by the new one on the query thread, and the clear button shows while
 * there is text.
 */
class InputTextWatcher implements TextWatcher {
    final QuickSearchActivity activity;

    InputTextWatcher(QuickSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without a source the text is dropped, and the clear button is not updated either.
        if (activity.source == null) {
            return;
        }
        SearchQuery query = activity.inputBox.getQuery();
        activity.source.applyQuery(query);
        // Only the newest text gets queried: a query still waiting in the handler's queue is
        // dropped first.
        activity.queryHandler.removeMessages(0);
        activity.queryHandler.obtainMessage(0, query).sendToTarget();
        if (activity.clearButton != null) {
            activity.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }
}
