/*
 * After every edit, the watcher rechecks the name field's whole text, not just the changed part,
 * and shows OK as usable through its clickability and text color.
 */
package com.baidu.searchbox.bookmark;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.searchbox.pad.R;

/** OK may be pressed only while the folder name is not empty. */
class DirEditTextWatcher implements TextWatcher {
    private final BookmarkDirEditActivity activity;

    DirEditTextWatcher(BookmarkDirEditActivity activity) {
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
        // TextUtils.isEmpty tests only for null or zero length, so a name of a single space still
        // enables OK.
        boolean named = !TextUtils.isEmpty(activity.nameInput.getText());
        activity.okButton.setClickable(named);
        activity.okButton.setTextColor(activity.getResources().getColor(named ? R.color.enable : R.color.disable));
    }
}
