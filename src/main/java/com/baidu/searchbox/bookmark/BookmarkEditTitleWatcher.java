package com.baidu.searchbox.bookmark;

import android.text.Editable;
import android.text.TextWatcher;

/** Each change of the title field updates whether the save button may be pressed. */
class BookmarkEditTitleWatcher implements TextWatcher {
    private final BookmarkEditActivity activity;

    BookmarkEditTitleWatcher(BookmarkEditActivity activity) {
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
        // Runs once per edit with the final text, so the button's state follows every change of
        // the field.
        activity.updateSaveButton();
    }
}
